package calrivex.script;

/**
 * The signatures of script files; nothing registers any yet.
 */
public class ScriptSignatureSet {
}
