package com.jalririo.yingyudiandu.base.ads.util;

import java.util.List;

/**
 * Weighted round-robin over the ad units of one placement: each pick adds every node's weight to
 * its running score, takes the highest and lowers it by the total, so over a cycle each node is
 * picked as often as its weight says, spread out rather than in runs.
 */
public class WeightedRobinServiceImpl {
    private final List<AdsNode> nodes;
    private final int[] current;

    public WeightedRobinServiceImpl(List<AdsNode> nodes) {
        this.nodes = nodes;
        // One score per node, sized once here. The list must not change size afterwards, and it
        // must not be empty, or nodes.get(0) throws.
        this.current = new int[nodes.size()];
    }

    public synchronized AdsNode randomSelectServer() {
        int total = 0;
        int best = 0;
        for (int i = 0; i < nodes.size(); i++) {
            current[i] += nodes.get(i).getWeight();
            total += nodes.get(i).getWeight();
            // The strict > sends ties to the lower index. Weights 2 and 1 give scores [2,1] (A),
            // [1,2] (B), then [3,0] (A), and then both are back to 0.
            if (current[i] > current[best]) {
                best = i;
            }
        }
        current[best] -= total;
        return nodes.get(best);
    }
}
