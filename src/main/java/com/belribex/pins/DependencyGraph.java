/*
 * Records for each node the list of nodes it depends on and produces a depth-first topological
 * order in which a node comes after every node reachable from its list. visit marks a node in
 * visiting while descending into its list, so reaching a marked node again means a cycle and
 * throws.
 */
package com.belribex.pins;

import android.support.v4.util.Pools;
import android.support.v4.util.SimpleArrayMap;
import java.util.ArrayList;
import java.util.HashSet;

public final class DependencyGraph<T> {
    // 对象池，限定最大为 10
    public final Pools.SimplePool<ArrayList<T>> listPool = new Pools.SimplePool<ArrayList<T>>(10);
    /**
     * A null list means the node has no outgoing edges.
     */
    public final SimpleArrayMap<T, ArrayList<T>> graph = new SimpleArrayMap<T, ArrayList<T>>();
    public final ArrayList<T> sortedResult = new ArrayList<T>();
    public final HashSet<T> visiting = new HashSet<T>();

    /**
     * Stores the node with a null list only when it is absent, so an existing list is kept.
     */
    public void addNode(T node) {
        final boolean added = graph.indexOfKey(node) >= 0;
        if (!added) {
            graph.put(node, null);
        }
    }
    /**
     * A node already in the result is skipped, so shared dependencies appear once; with A → [B]
     * and B → [C], visiting A yields C, B, A.
     */
    public final void visit(T node, ArrayList<T> sortedResult, HashSet<T> visiting) {

        // 如果已经在结果集中，则直接忽略
        if (sortedResult.contains(node)) {
            return;
        }

        // 找到环
        if (visiting.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }

        // 标记当前节点开始获取依赖节点
        visiting.add(node);
        // 循环遍历依赖节点
        ArrayList<T> incomingEdges = this.graph.get(node);
        if (incomingEdges != null) {
            final int size = incomingEdges.size();
            for (int i = 0; i < size; i++) {
                final T edge = incomingEdges.get(i);
                // Every dependency is placed into the result before this node is added.
                visit(edge, sortedResult, visiting);
            }
        }
        // 标记当前节点依赖节点获取完毕
        visiting.remove(node);

        // 当前节点和依赖节点都没有进入则把自己放入结果集中
        sortedResult.add(node);
    }
}
