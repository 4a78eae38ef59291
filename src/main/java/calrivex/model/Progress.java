package calrivex.model;

public interface Progress {
	void setProgressMessage(String message);

	/**
	 * @param progress from 0 to 1
	 */
	void setProgress(double progress);
}
