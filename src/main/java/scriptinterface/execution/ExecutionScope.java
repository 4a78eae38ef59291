package scriptinterface.execution;

/**
 * The scope handed to every tree node. The language has no variables, so it holds nothing yet.
 */
public class ExecutionScope {
}
