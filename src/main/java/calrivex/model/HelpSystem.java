/*
 * Builds help text for scripts from the XML description files of the registered operations. Each
 * request reads the files from disk again, parsing them into ordered maps of section name to
 * operation name to text. Per-operation help adds that text to the signature, while section lists
 * and section contents merge the sections of every description file found through the operation
 * set.
 */
package calrivex.model;

import calrivex.MainControl;
import calrivex.operationsystem.Operation;

import descriptionfiles.DescSourceType;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import scriptinterface.defaulttypes.GString;
import scriptinterface.execution.returnvalues.ExecutionErrorMessage;
import scriptinterface.execution.returnvalues.ExecutionReturn;

/**
 * Help from the description files of the registered operations. A description file holds
 * sections: <section name="..."> with <operation name="...">text</operation> elements, named by
 * the operation's first name.
 */
public class HelpSystem {

	public static ExecutionReturn getHelpAsExecReturn(MainControl mainControl, String key, DescSourceType type) {
		// The key may be any of the operation's names, since the set stores each name separately.
		Operation operation = mainControl.getOperationSet().getOperation(key);
		if (operation == null)
			return new ExecutionErrorMessage("Unknown operation '" + key + "'.");
		String help = operation.getSignature();
		// The text is looked up under the first name only, and each section of the file that has
		// an entry adds a line.
		for (Map<String, String> section : readSections(operation.getDescFilename()).values())
			if (section.containsKey(operation.getNames()[0]))
				help += "\n" + section.get(operation.getNames()[0]);
		return new GString(help);
	}

	/**
	 * All section names, or those that start with a non-empty key, case ignored.
	 */
	public static ExecutionReturn getSectionListAsExecReturn(MainControl mainControl, String key, DescSourceType type) {
		StringJoiner list = new StringJoiner("\n");
		// startsWith of an empty key is always true, so an empty key lists every section.
		for (String name : allSections(mainControl).keySet())
			if (name.toLowerCase().startsWith(key.toLowerCase()))
				list.add(name);
		if (list.length() == 0)
			return new ExecutionErrorMessage("No section starts with '" + key + "'.");
		return new GString(list.toString());
	}

	public static ExecutionReturn getSectionAsExecReturn(MainControl mainControl, String key, DescSourceType type,
			boolean withSignatures) {
		for (Map.Entry<String, Map<String, String>> section : allSections(mainControl).entrySet()) {
			if (!section.getKey().equalsIgnoreCase(key))
				continue;
			StringJoiner list = new StringJoiner("\n");
			for (String name : section.getValue().keySet()) {
				Operation operation = mainControl.getOperationSet().getOperation(name);
				// An entry with no registered operation of that name is listed by its bare name,
				// even when signatures are requested.
				list.add(withSignatures && operation != null ? operation.getSignature() : name);
			}
			return new GString(list.toString());
		}
		return new ExecutionErrorMessage("Unknown section '" + key + "'.");
	}

	private static Map<String, Map<String, String>> allSections(MainControl mainControl) {
		// A LinkedHashSet reads a file shared by many operations only once; a null filename yields
		// no sections.
		Set<String> filenames = new LinkedHashSet<String>();
		for (Operation operation : mainControl.getOperationSet().getOperations())
			filenames.add(operation.getDescFilename());
		Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();
		for (String filename : filenames)
			sections.putAll(readSections(filename));
		return sections;
	}

	/**
	 * A missing or unreadable description file has no sections.
	 */
	private static Map<String, Map<String, String>> readSections(String filename) {
		Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();
		// A missing or non-regular file yields an empty map instead of a parse exception.
		if (filename == null || !new File(filename).isFile())
			return sections;
		try {
			NodeList sectionNodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(filename)).getElementsByTagName("section");
			for (int i = 0; i < sectionNodes.getLength(); i++) {
				Element section = (Element) sectionNodes.item(i);
				Map<String, String> operations = new LinkedHashMap<String, String>();
				NodeList operationNodes = section.getElementsByTagName("operation");
				for (int k = 0; k < operationNodes.getLength(); k++) {
					Element operation = (Element) operationNodes.item(k);
					// A repeated operation name within a section keeps the text of the later
					// element.
					operations.put(operation.getAttribute("name"), operation.getTextContent().trim());
				}
				sections.put(section.getAttribute("name"), operations);
			}
		} catch (Exception ex) {
			if (global.Debug.printExceptionStackTraces)
				ex.printStackTrace();
		}
		return sections;
	}
}
