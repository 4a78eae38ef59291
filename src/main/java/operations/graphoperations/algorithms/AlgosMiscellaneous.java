/*
 * Groups eleven graph operations (h-index, h-index+, degeneracy, k-core queries, vertex cover
 * heuristics, dominating set and the edges of a complete graph) and hands them out through
 * getOperations. Each inner algorithm class pairs an execute method with a signature string; most
 * execute methods delegate to helper methods on the outer class, which do the work on the passed
 * graph. Most helpers sort a degree list built from the graph and then remove vertices from it, so
 * they change the graph's deletion marks and vertex data as they run. For that reason
 * AlgoVertexCoverSizeBothHeuristics clears the graph's states between its two heuristic runs, and
 * AlgoGetDominatingSet clears vertex data after its run.
 */
package operations.graphoperations.algorithms;

import calrivex.UserInterface;
import calrivex.graphs.GraphLibrary;
import calrivex.model.Histogram;
import calrivex.model.MetaEdge;
import calrivex.model.Progress;
import calrivex.operationsystem.GraphAlgorithm;
import calrivex.operationsystem.GraphOperation;
import calrivex.operationsystem.OperationArguments;
import calrivex.operationsystem.OperationDescFile;
import calrivex.operationsystem.OperationGroup;
import calrivex.script.bindings.basictypes.GHistogram;
import calrivex.util.DegList;
import calrivex.util.DegreeQuickLists;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import scriptinterface.defaulttypes.GColor;
import scriptinterface.defaulttypes.GInteger;
import scriptinterface.execution.returnvalues.ExecutionReturn;

public class AlgosMiscellaneous extends OperationGroup implements OperationDescFile {

	/**
	 * Returns the largest i such that at least i vertices have at least i outgoing edges.
	 */
	public class AlgoHIndex extends GraphAlgorithm {

		@SuppressWarnings("hiding")
		@Override
		protected <VertexType, EdgeType>
		ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph,
				UserInterface userInterface, OperationArguments args) {

			userInterface.setProgressMessage("h-index");

			Histogram histogram = new Histogram(32);

			// Reciprocal of the vertex count, so that c * dVertexCount runs from 1/n up to 1 as
			// the loop visits each vertex.
			double dVertexCount = 1. / graph.getVertexCount();
			int c = 0;
			for (VertexType vertex : graph.getVertices()) {
				// Buckets each vertex by its outgoing edge count, so getValue(d) is the number of
				// vertices of out-degree d.
				histogram.incValue(graph.getOutgoingEdgeCount(vertex));

				++c;
				userInterface.setProgress(c * dVertexCount);
			}

			int sum = 0;

			// Walking down from the highest degree makes sum the number of vertices with
			// out-degree at least i. For degrees 3,3,2,1: at i=3 sum is 2, which is below 3; at
			// i=2 sum is 3, so the result is 2.
			for (int i = histogram.getMaxIndex(); i >= 0; --i) {
				sum += histogram.getValue(i);
				// The first i from the top that satisfies sum >= i is the largest such i. At i=0
				// the test always holds, so the loop returns no later than that.
				if (sum >= i) {
					return new GInteger(i);
				}
			}
			// Reached only if getMaxIndex is below zero and the loop body never runs.
			return new GInteger(0);
		}

		@Override
		protected String getSignatureString() {
			setDescFilename(ALGODIR + "miscalgos.xml");
			return "hIndex : Integer";
		}
		
	}

	/**
	 * Degeneracy: repeatedly takes a vertex from the lowest non-empty degree bucket and returns
	 * the largest such lowest degree seen over all removals.
	 */
	public class AlgoDegeneracy extends GraphAlgorithm {
	    @SuppressWarnings("hiding")
        @Override
	    protected <VertexType, EdgeType>
	    ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph,
	            UserInterface userInterface, OperationArguments args) {
	        int degeneracy = 0;

	        userInterface.setProgressMessage("Degeneracy");

	        DegreeQuickLists<VertexType> degreeList =
	            new DegreeQuickLists<VertexType>(graph, false, false);

	        // Gehe die Knoten vom kleinsten zum größten Grad durch und lösche
	        // diese
	        degreeList.sort();
	        // The bucket scan below only reaches up to the maximum degree read here, before any
	        // vertex is polled.
	        int initialMaxDegree = degreeList.getMaxDegree();
	        int vCount = graph.getVertexCount();
	        // One iteration per vertex; each iteration polls at most one vertex.
	        for (int i = 0; i < vCount; ++i) {
	            userInterface.setProgress(i / (float)vCount);
	            // Finde ersten nicht leeren Grad
	            int index = 0;
	            // index is incremented for each empty bucket before the first non-empty one, so
	            // when a bucket is found index equals l. The running maximum of index is therefore
	            // the largest minimum degree met.
	            for (int l = 0; l <= initialMaxDegree; ++l) {
	                if (!degreeList.hasDegree(l)) {
	                    ++index;
	                    continue;
	                }
	                if (degeneracy < index) {
	                    degeneracy = index;
	                }
	                degreeList.poll(l);
	                break;
	            }
	        }
	        return new GInteger(degeneracy);
	    }

	    @Override
	    protected String getSignatureString() {
	        setAllowedGraphConfig(false, false, false);
	        return "degeneracy : Integer";
	    }
	}

	/**
	 * Exposes hindexPlus as an Integer-valued operation.
	 */
	public class AlgoGetHIndexPlus extends GraphAlgorithm {

		@SuppressWarnings("hiding")
		@Override
		protected <VertexType, EdgeType>
		ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph,
				UserInterface userInterface, OperationArguments args) {
			
			return new GInteger(hindexPlus(graph, userInterface));
		}
		@Override
		protected String getSignatureString() {
			setAllowedGraphConfig(false, false, true);
			setDescFilename(ALGODIR + "miscalgos.xml");
			return "hIndexPlus : Integer";
		}
		
	}
	
	
	public class AlgoGetKCore extends GraphAlgorithm {
		
		@SuppressWarnings("hiding")
		@Override
		protected <VertexType, EdgeType>
		ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph,
				UserInterface userInterface, OperationArguments args) {
			
			
			// The argument k is passed to getKCore, and the vertices it returns are mapped back to
			// the caller's original vertices as a set.
			return args.getOriginalVerticesAsGSet(graph, getKCore(graph, userInterface, args.getIntArg(0)));
			
		}

		@Override
		protected String getSignatureString() {
			setAllowedGraphConfig(false, false, true);
			setDescFilename(ALGODIR + "miscalgos.xml");
			return "getKCore (k : Integer) : set";
		}
		
	}
	
	public class AlgoGetKCoreSize extends GraphAlgorithm {
		
		@SuppressWarnings("hiding")
		@Override
		protected <VertexType, EdgeType>
		ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph,
				UserInterface userInterface, OperationArguments args) {
			
			
			
			// Same core computation as AlgoGetKCore, but returns only the number of vertices in
			// it.
			return new GInteger(getKCore(graph, userInterface, args.getIntArg(0)).size());
			
		}

		@Override
		protected String getSignatureString() {
			setAllowedGraphConfig(false, false, true);
			setDescFilename(ALGODIR + "miscalgos.xml");
			return "getKCoreSize (k : Integer) : Integer";
		}
		
	}
	/**
	 * Builds a histogram whose value at level i is the count of vertices not marked deleted at the
	 * moment the minimum remaining degree first reaches i. Vertices are peeled off in ascending
	 * order of degree.
	 */
	public class AlgoGetKCoreHistogram extends GraphAlgorithm {
		
		@Override
		@SuppressWarnings("hiding")
		protected <VertexType, EdgeType>
		ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph,
				UserInterface userInterface, OperationArguments args) {
			
			Histogram result = new Histogram();
			DegList<VertexType> degreeList = new DegList<VertexType>(graph, false, true, true);
			degreeList.sort();
			int k = args.getIntArg(0);
			// For a start of 1 or less, every level from 1 up to the initial minimum degree gets
			// the full unmarked vertex count, since no vertex has been removed yet. Example:
			// minimum degree 2 sets levels 1 and 2 to n. For a larger start, levels up to k stay
			// unset.
			if (k <= 1) {
				for (int i = 1 ; i <= degreeList.getMinDegree(); ++i)
					result.setValue(i, graph.getVertexCount()-graph.getMarkedVertexCount());
				k = degreeList.getMinDegree();
			}
			while(!degreeList.isEmpty()) {
				degreeList.pollMinDegree();
				// Whenever a removal raises the minimum degree past k, all skipped levels are
				// filled with the current remaining count. Example: k=2 and the new minimum is 4,
				// so levels 3 and 4 are set, and k becomes 4.
				if (k < degreeList.getMinDegree()) {
					for (int i = k + 1 ; i <= degreeList.getMinDegree(); ++i)
						result.setValue(i, graph.getVertexCount()-graph.getMarkedVertexCount());
					k = degreeList.getMinDegree();
				}
			}
			result.setHeadingLine("k-core", "k");
			
			return new GHistogram(result);
			
		};

		@Override
		protected String getSignatureString() {
			setAllowedGraphConfig(false, false, true);
			setDescFilename(ALGODIR + "miscalgos.xml");
			return "kCoreHistogram (from: Integer=1) : Histogram";
		}
		
	}
	
	/**
	 * 
	 * @param graph the graph
	 * @param progress the progress object
	 * @param withReduction whether to use the Reduction rule or not
	 * @return the size of the approximation
	 */
	public <VertexType, EdgeType> int getGreedyVertexCover(GraphLibrary<VertexType, EdgeType> graph, Progress progress, boolean withReduction) {
		// Greedy vertex cover: optionally applies the degree-1 reduction, then repeatedly takes a
		// vertex of maximum degree. Only the count of chosen vertices is returned, and the graph
		// is left with vertices and edges marked deleted.
		progress.setProgressMessage("Vertex cover (greedy)");
		
		DegList<VertexType> degreeList = new DegList<VertexType>(graph, true, false, true);
		degreeList.sort();
		int nodecount = 0;
		// Isolated vertices cover no edge, so they are dropped before any vertex is counted.
		degreeList.dropDegrees(0);
		
		LinkedList<VertexType> toBeRemoved = null;
		if (withReduction) {
			
			// Degree-1 reduction: the neighbour of a leaf can always be put in the cover instead
			// of the leaf. The rule repeats while removals keep creating new leaves.
			while (degreeList.hasDegree(1)) {
				
				toBeRemoved = new LinkedList<VertexType>();
				// A neighbour shared by two leaves is added to toBeRemoved twice; the deleted
				// check in the next loop is what counts it once.
				for (VertexType vt : degreeList.getDegreeVertices(1)) {
					if (graph.isVertexMarkedAsDeleted(vt))
						continue;
					for (VertexType nbr : graph.getNeighbors(vt)) {
						if (graph.isVertexMarkedAsDeleted(nbr))
							continue;
						toBeRemoved.add(nbr);
					}
				}
				
				for (VertexType vt : toBeRemoved) {
					if (graph.isVertexMarkedAsDeleted(vt))
						continue;
					degreeList.remove(vt);
					nodecount++;
				}
				// Vertices left without edges by the removals are marked deleted and dropped, so
				// they are not picked up again.
				for (VertexType vt : degreeList.getDegreeVertices(0)) {
					graph.markVertexAsDeleted(vt, true);
				}
				degreeList.dropDegrees(0);
			}
		}
		
		double dVertexCount = 1. / graph.getVertexCount();
		
		// Each pass takes one maximum-degree vertex into the cover; the loop stops once the marked
		// edge count equals the total edge count.
		while (graph.getMarkedEdgeCount() != graph.getEdgeCount()) {

			degreeList.pollMaxDegree();
			nodecount++;
			progress.setProgress(nodecount * dVertexCount);
		}
		
		return nodecount;
	}
	
	/**
	 * 
	 * @param graph the graph
	 * @param progress the progress
	 * @return the size of the approximation
	 */
	public <VertexType, EdgeType> int get2ApproxVertexCover(GraphLibrary<VertexType, EdgeType> graph, Progress progress) {
		// Repeatedly picks an edge whose endpoints are both not yet taken, marks both endpoints
		// deleted and counts the edge. Twice that edge count is returned as the cover size.
		// Example: on the path a-b-c-d it takes a-b, then c-d, and returns 4.
		progress.setProgressMessage("Vertex cover (2-approximation)");
		int nodecount = 0;
		double dVertexCount = 1. / graph.getVertexCount();
		while (graph.getMarkedEdgeCount() != graph.getEdgeCount()) {
			EdgeType et;
			// The edge iterator restarts from the beginning on every pass, so the scan is
			// quadratic in the edge count in the worst case.
			Iterator<EdgeType> it = graph.getEdges().iterator();
			// The do-while calls next() without hasNext(); the enclosing loop condition is what
			// guarantees an unmarked edge still exists.
			do {
				et = it.next();
			} while (graph.isEdgeMarkedAsDeleted(et));
			
			VertexType vt = graph.getStartVertex(et);
			VertexType vt2 = graph.getEndVertex(et);
			graph.markVertexAsDeleted(vt, true);
			graph.markVertexAsDeleted(vt2, true);
			++nodecount;
			progress.setProgress(nodecount * dVertexCount);
		}
		return 2*nodecount;
	}
	
	public class AlgoGetGreedyVertexCover extends GraphAlgorithm {

		@SuppressWarnings("hiding")
        @Override
		protected <VertexType, EdgeType>
		ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph,
				UserInterface userInterface, OperationArguments args) {
			
			int coverSize;
			// A true argument runs the greedy heuristic with the degree-1 reduction; false runs
			// the edge-picking 2-approximation.
			if (args.getBoolArg(0)) {
				coverSize = getGreedyVertexCover(graph, userInterface, true);
			} else {
				coverSize = get2ApproxVertexCover(graph, userInterface);
			}
			
			return new GInteger(coverSize);
		}

		@Override
		protected String getSignatureString() {
			setAllowedGraphConfig(false, false, true);
			setDescFilename(ALGODIR + "miscalgos.xml");
            return "vertexCoverSize|vertexCover (useGreedy:Boolean=true): Integer";
		}
		
	}
	public class AlgoVertexCoverSizeBothHeuristics extends GraphAlgorithm {

        @Override
        @SuppressWarnings("hiding")
        protected <VertexType, EdgeType>
        ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph,
                UserInterface userInterface, OperationArguments args) {
            // The greedy run here skips the reduction step.
            int cover1 = getGreedyVertexCover(graph, userInterface, false);
            // Both heuristics mark vertices and edges as deleted. Without this reset, the second
            // run would find the edges already marked and return 0.
            graph.clearStates(true);
            int cover2 = get2ApproxVertexCover(graph, userInterface);
            
            // On a tie the 2-approximation result is returned; the value is the same either way.
            if (cover1 < cover2) {
                return new GInteger(cover1);
            } else {
                return new GInteger(cover2);
            }
        }

        @Override
        public String getSignatureString() {
            setDescFilename(ALGODIR + "miscalgos.xml");
            setAllowedGraphConfig(false, false, true);
            return "vertexCoverSizeBothHeuristics|vertexCoverBothHeur|vertexCoverSizeBothHeur : Integer";
        }
    }
	
	public class AlgoCompleteGraphEdges extends GraphAlgorithm {
		@SuppressWarnings("hiding")
        @Override
		protected <VertexType, EdgeType>
		ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph,
				UserInterface userInterface, OperationArguments args) {
			// The initial capacity n*n is an upper bound on the number of pairs added below.
			Vector<MetaEdge<VertexType>> edges = new Vector<MetaEdge<VertexType>>
				(graph.getVertexCount() * graph.getVertexCount());
			
			int c = 0;
			
			for (VertexType vertex1 : graph.getVertices()) {
				int k = 0;
				for (VertexType vertex2 : graph.getVertices()) {
					// c and k are the positions of vertex1 and vertex2 in iteration order, so each
					// unordered pair is added once. Self-pairs are included only when the graph is
					// not forced simple. For 3 vertices this yields 3 edges if the graph is forced
					// simple, and 6 otherwise.
					if ((graph.isSimpleForced() && k > c) || (!graph.isSimpleForced() && k >= c))
						edges.add(graph.createMetaEdge(vertex1, vertex2));
					++k;
				}
				++c;
			}
			
			return args.getOriginalMetaEdgesAsGVector(graph, edges, edges.size());
		}

		@Override
		public String getSignatureString() {
		    setAlwaysCopy();
		    return "completeGraphEdges : Integer";
		}
	}
	
	/**
	 * 
	 * @param graph the graph
	 * @param progress the progress object
	 * @param withReduction on wether to do the reduction step or not
	 * @return the dominating set
	 */
	public <VertexType, EdgeType> LinkedList<VertexType> getDominatingSet(GraphLibrary<VertexType, EdgeType> graph, Progress progress, boolean withReduction) {
		// Heuristic dominating set built in three phases: isolated vertices are taken first and
		// the neighbours of leaves are taken next. An optional gadget reduction follows, and then
		// greedy picks by maximum degree until the degree list is empty. A BLACK vertex counts as
		// dominated, RED marks a neighbour classed into n2, and BLUE marks vertices folded into a
		// gadget.
		progress.setProgressMessage("Dominating Set (heuristic)");
		
		DegList<VertexType> degreeList = new DegList<VertexType>(graph, true, false, false);
		degreeList.sort();
		int nodecount = 0;
		double dVertexCount = 1. / graph.getVertexCount();
		LinkedList<VertexType> result = new LinkedList<VertexType>();
		// An isolated vertex can only be dominated by itself, so it is put into the result
		// directly.
		for (VertexType vt : degreeList.getDegreeVertices(0))
			result.add(vt);
		degreeList.dropDegrees(0);
		while (degreeList.hasDegree(1)) {
			LinkedList<VertexType> toBeRemoved = new LinkedList<VertexType>();
			// A leaf's only neighbour dominates the leaf and at least as much besides, so it is
			// taken in place of the leaf.
			for (VertexType vt : degreeList.getDegreeVertices(1)) {
				if (graph.isVertexMarkedAsDeleted(vt) || degreeList.deleted(vt))
					continue;
				for (VertexType nbr : graph.getNeighbors(vt)) {
					if (!graph.isVertexMarkedAsDeleted(nbr) && !degreeList.deleted(nbr))
						toBeRemoved.add(nbr);
				}
			}
			
			for (VertexType vt : toBeRemoved) {
				if (degreeList.deleted(vt) || graph.isVertexMarkedAsDeleted(vt))
					continue;
				
				result.add(vt); // new best Element
				degreeList.remove(vt);
				for (VertexType nbr : graph.getNeighbors(vt)) {
					if (!degreeList.deleted(nbr) && !graph.isVertexMarkedAsDeleted(nbr)) {
						// A neighbour with no remaining degree has nothing left to contribute and
						// is deleted; any other neighbour is coloured BLACK to record that it is
						// now dominated.
						if (degreeList.getCurrentDegree(nbr) == 0) {
							degreeList.deleteVertex(nbr);
						} else {
							GColor c = (GColor) graph.getVertexData(nbr);
							if (c == null)
								graph.setVertexData(nbr, GColor.BLACK);
						}
						for (VertexType nbr2 : graph.getNeighbors(nbr)) {
							if (!degreeList.deleted(nbr2) && !graph.isVertexMarkedAsDeleted(nbr2))
							{
								// Second-hop vertices have their degree lowered. Once one of them
								// reaches degree 0, it is deleted only if it is already dominated
								// (BLACK); otherwise it stays so that it can still be picked
								// itself.
								degreeList.demoteNode(nbr2);
								if (degreeList.getCurrentDegree(nbr2) == 0) {
									GColor c = (GColor) graph.getVertexData(nbr2);
									if (c == null || c != GColor.BLACK)
										continue;
									degreeList.deleteVertex(nbr2);
								}
							}
						}
							
					}
				}	
			}
		}
		// Clears the vertex data left by the leaf phase before the reduction phase assigns its own
		// colours.
		graph.clearVertexDates();
		// Now the Reduction Rules

		// Step 1: Isolation
		LinkedList<VertexType> removed = new LinkedList<VertexType>();
		LinkedList<VertexType> gadgets = new LinkedList<VertexType>();
		if (withReduction) {
		// For each remaining vertex vt that has not been folded (not BLUE), its neighbours are
		// split into n1, n2 and n3.
		for (VertexType vt : graph.getVertices()) {
			if (graph.isVertexMarkedAsDeleted(vt) || degreeList.deleted(vt) || ignore(graph, vt))
				continue;
			int ncount = graph.getNeighborCount(vt);
			LinkedList<VertexType> n1 = new LinkedList<VertexType>();
			for (VertexType u1 : graph.getNeighbors(vt)) {
				if (graph.isVertexMarkedAsDeleted(u1) || degreeList.deleted(u1) || ignore(graph, u1))
					continue;
				// n1 holds the neighbours that have more neighbours than vt, or that reach some
				// vertex other than vt which is not adjacent to vt. These neighbours are coloured
				// BLACK.
				if (graph.getNeighborCount(u1) > ncount) {
					graph.setVertexData(u1, GColor.BLACK);
					n1.add(u1);
					continue;
				}
				for (VertexType nu : graph.getNeighbors(u1)) {
					if (graph.isVertexMarkedAsDeleted(nu) || degreeList.deleted(nu) || ignore(graph, nu) || nu == vt)
						continue;
					if (!graph.edgeExists(vt, nu)) {
						graph.setVertexData(u1, GColor.BLACK); 
						n1.add(u1);
						break;
					}
				}
			}
			// for every neighbor now do:
			LinkedList<VertexType> n3 = new LinkedList<VertexType>();
			LinkedList<VertexType> n2 = new LinkedList<VertexType>();
			for (VertexType u2 : graph.getNeighbors(vt)) {
				if (graph.isVertexMarkedAsDeleted(u2) || degreeList.deleted(u2) || ignore(graph, u2))
					continue;
				// n2 gets a neighbour with the same neighbour count as vt, or, among non-BLACK
				// neighbours, one adjacent to another neighbour of vt. The equal-count test runs
				// before the n1 skip.
				if (graph.getNeighborCount(u2) == ncount) {
					n2.add(u2);
					graph.setVertexData(u2, GColor.RED);
					continue;
				}
				GColor inN1 = (GColor) graph.getVertexData(u2);
				if (inN1 != null && inN1 == GColor.BLACK)
					continue;
				for (VertexType nu2 : graph.getNeighbors(u2)) {
					if (graph.isVertexMarkedAsDeleted(nu2) || degreeList.deleted(nu2) || ignore(graph, nu2))
						continue;
					if (graph.edgeExists(vt, nu2)) {
						n2.add(u2);
						graph.setVertexData(u2, GColor.RED);
						break;
					}
				}
			}
			// n3 holds the neighbours that ended up in neither n1 nor n2. It is built before the
			// BLACK colours are cleared, which keeps n1 members out of it.
			for (VertexType u3 : graph.getNeighbors(vt)) {
				if (graph.isVertexMarkedAsDeleted(u3) || degreeList.deleted(u3) || ignore(graph, u3))
					continue;
				if (graph.getVertexData(u3) == null) {
					n3.add(u3);
				}
			}
			for (VertexType cn1 : n1) graph.clearVertexData(cn1, false);
			// A non-empty n3 turns vt into a gadget: its n2 and n3 vertices are coloured BLUE and
			// queued for removal. The BLUE colour makes ignore skip all of them when later
			// vertices are examined.
			if (n3.size() > 0) {
					for (VertexType delN2 : n2) {
						n3.add(delN2);
						graph.setVertexData(delN2, GColor.BLUE);
					}
					for (VertexType delN3 : n3) {
						graph.setVertexData(delN3, GColor.BLUE);
					}
					removed.addAll(n3);
					gadgets.add(vt);
					graph.setVertexData(vt, GColor.BLUE);
			} else {
				// n3 is empty in this branch, so only the RED marks on n2 are actually undone.
				for (VertexType delN3 : n3) graph.clearVertexData(delN3, false);
				for (VertexType delN2 : n2) graph.clearVertexData(delN2, false);
			}
		}
		}
		for (VertexType delN3 : removed)
			degreeList.remove(delN3);
		
		// Each gadget vertex gets a new vertex joined only to it. This adds one vertex and one
		// edge to the graph per gadget, and the method does not remove them.
		for (VertexType vt : gadgets) {
			VertexType gadget = graph.addVertex();
			graph.addEdge(gadget, vt);
			degreeList.addVertex(gadget);
		}
		
		
		// Greedy phase: takes the maximum-degree vertex, marks its undecided neighbours BLACK, and
		// lowers the degrees of their neighbours. It deletes vertices that are dominated and have
		// no degree left.
		while (!degreeList.isEmpty()) {
			VertexType vt = degreeList.pollMaxDegree();
			result.add(vt);
			
			for (VertexType nbr : graph.getNeighbors(vt)) {
				if (!degreeList.deleted(nbr) && !graph.isVertexMarkedAsDeleted(nbr)) {
					
					GColor c = (GColor) graph.getVertexData(nbr);
					if (c == null)
						graph.setVertexData(nbr, GColor.BLACK);
					// A gadget's vt (BLUE) stays until it is taken: its removed N2/N3 vertices rely on it.
					if (!degreeList.deleted(nbr) && degreeList.getCurrentDegree(nbr) == 0 && c != GColor.BLUE) {
						degreeList.deleteVertex(nbr);
					}
					for (VertexType nbr2 : graph.getNeighbors(nbr)) {
						if (!degreeList.deleted(nbr2) && !graph.isVertexMarkedAsDeleted(nbr2))
						{
							degreeList.demoteNode(nbr2);
							if (degreeList.getCurrentDegree(nbr2) == 0) {
								GColor c2 = (GColor) graph.getVertexData(nbr2);
								if (c2 == null || c2 != GColor.BLACK)
									continue;
								degreeList.deleteVertex(nbr2);
							}
						}
					}
						
				}
			}
			// nodecount only drives the progress value; the returned list is the actual result.
			nodecount++;
			progress.setProgress(nodecount * dVertexCount);
		}
		
		
		return result;
	}
	
	/**
	 * True only for vertices coloured BLUE, meaning they were folded into a gadget by the
	 * reduction phase of getDominatingSet.
	 */
	public <VertexType, EdgeType> boolean ignore(GraphLibrary<VertexType, EdgeType> graph, VertexType vt) {
		GColor c = (GColor) graph.getVertexData(vt);
		if (c != null && c == GColor.BLUE) return true;
		return false;
	}
	
	/**
	 * Peels off minimum-degree vertices while the minimum degree is below k. For k of 0 or less,
	 * nothing is removed.
	 */
	public <VertexType, EdgeType> LinkedList<VertexType> getKCore(GraphLibrary<VertexType, EdgeType> graph, UserInterface userInterface, int k) {
		userInterface.setProgressMessage("k-core");
		DegList<VertexType> degreeList = new DegList<VertexType>(graph, false, true, true);
		degreeList.sort();
		LinkedList<VertexType> res = new LinkedList<VertexType>();
		while (!degreeList.isEmpty()) {
			if (degreeList.getMinDegree() < k) {
				degreeList.pollMinDegree();
			} else {
				break;
			}
		}
		// The core is read back from the graph's deletion marks rather than from degreeList, so it
		// holds every vertex not marked deleted after the peeling.
		for (VertexType vt : graph.getVertices()) {
			if (!graph.isVertexMarkedAsDeleted(vt))
				res.add(vt);
		}
		return res;
	}
	
	public class AlgoGetDominatingSetSize extends GraphAlgorithm {

		@SuppressWarnings("hiding")
        @Override
		protected <VertexType, EdgeType>
		ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph,
				UserInterface userInterface, OperationArguments args) {
			
			// Unlike AlgoGetDominatingSet, this leaves the vertex colours set by getDominatingSet
			// on the graph.
			return new GInteger(getDominatingSet( graph, userInterface, args.getBoolArg(0) ).size() );
		}

		@Override
		protected String getSignatureString() {
			


			setAllowedGraphConfig(false, false, true);
			setDescFilename(ALGODIR + "miscalgos.xml");
			return "dominatingSetSize (useReduction:Boolean=false) : Integer";
		}
		
	}
	
	public class AlgoGetDominatingSet extends GraphAlgorithm {

		@SuppressWarnings("hiding")
        @Override
		protected <VertexType, EdgeType>
		ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph,
				UserInterface userInterface, OperationArguments args) {
			LinkedList<VertexType> res = getDominatingSet( graph, userInterface, args.getBoolArg(0) );
			// Removes the colours left by getDominatingSet before the result set is built.
			graph.clearVertexDates();
			return args.getOriginalVerticesAsGSet(graph,
					res
				);
		}

		@Override
		protected String getSignatureString() {
			


			setAllowedGraphConfig(false, false, true);
			setDescFilename(ALGODIR + "miscalgos.xml");
			return "dominatingSet (useReduction:Boolean=false) : set";
		}
		
	}
	
	@SuppressWarnings("hiding")
	public <VertexType, EdgeType>
	int hindexPlus(GraphLibrary<VertexType, EdgeType> graph, UserInterface userInterface) {
		// Repeatedly removes a maximum-degree vertex while that degree exceeds the number already
		// removed, and returns that number. Example: for a star with three leaves, the centre
		// (degree 3 > 0) is removed, i becomes 1, and the loop then stops once the remaining
		// maximum degree is not above 1.
		userInterface.setProgressMessage("h-index+");

		DegList<VertexType> degreeList =
			new DegList<VertexType>(graph, true, false, true);
        degreeList.sort();
        int i = 0;
        while (!degreeList.isEmpty() && degreeList.getMaxDegree() > i) {
            degreeList.pollMaxDegree();
            ++i;
        }
        return i;
	}
	
	@Override
	public GraphOperation[] getOperations() {
		// Only the operations listed here are handed out by this group.
		return new GraphOperation[] {
			new AlgoHIndex(),
			new AlgoDegeneracy(),
			new AlgoGetGreedyVertexCover(),
			new AlgoVertexCoverSizeBothHeuristics(),
			new AlgoCompleteGraphEdges(),
			new AlgoGetDominatingSet(),
			new AlgoGetDominatingSetSize(),
			new AlgoGetKCore(),
			new AlgoGetKCoreSize(),
			new AlgoGetKCoreHistogram(),
			new AlgoGetHIndexPlus()
		};
	}

	@Override
	public String getDescriptionFilename() {
		// The same description file that most signatures above set through setDescFilename.
		return ALGODIR + "miscalgos.xml";
	}

}
