/*
 * Pairs a script file name with the script system meant to run it; it only stores the two and
 * offers no way to read them back.
 */
package scriptinterface;

import calrivex.script.bindings.CalrivexScriptSystemInterface;

public class ScriptCallSignature {
	private String scriptFilename;
	private CalrivexScriptSystemInterface scriptSystem;

	public ScriptCallSignature(String scriptFilename, CalrivexScriptSystemInterface scriptSystem) {
		this.scriptFilename = scriptFilename;
		this.scriptSystem = scriptSystem;
	}

}
