package calrivex.graphs.visualization;

/**
 * Holds the graph views; the console program shows none.
 */
public class VisualizationManager {
}
