/*
 * Thin wrappers over java.nio Files that read or write whole files; all three calls use UTF-8.
 */
package global;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * File access, all in UTF-8.
 */
public class FileOps {
	public static String fileContentToString(String filename) throws IOException {
		return Files.readString(Path.of(filename));
	}

	public static void writeStringToFile(File file, String content) throws IOException {
		// Creates the file, or truncates an existing one, before writing.
		Files.writeString(file.toPath(), content);
	}

	/**
	 * The caller owns the returned writer and must close it; an existing file is truncated.
	 */
	public static BufferedWriter writeToFile(File file) throws IOException {
		return Files.newBufferedWriter(file.toPath());
	}
}
