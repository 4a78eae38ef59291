package calrivex.model;

/**
 * An edge described by its two vertices, not in any graph.
 */
public class MetaEdge<VertexType> {
	private VertexType startVertex;
	private VertexType endVertex;

	public MetaEdge(VertexType startVertex, VertexType endVertex) {
		this.startVertex = startVertex;
		this.endVertex = endVertex;
	}

	public VertexType getStartVertex() {
		return startVertex;
	}

	public VertexType getEndVertex() {
		return endVertex;
	}

	@Override
	public String toString() {
		return "(" + startVertex + ", " + endVertex + ")";
	}
}
