// Stand-in for the $P point-cloud gesture recogniser (not served by any registry): a working
// replacement written from the published description of $P (Vatavu, Anthony, Wobbrock 2012).
package dollar.p;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * $P 识别器：保存模板点云，把手写点云与每个模板做贪心点云匹配，按距离从小到大给出结果
 */
public class PointCloudRecognizer {
    private final List<PointCloud> templates = new ArrayList<>();

    public void addTemplate(String name, List<PointCloudPoint> points) {
        templates.add(new PointCloud(name, points));
    }

    /**
     * 最佳结果；没有模板或没有点时返回 null
     */
    public PointCloudMatchResult recognize(List<PointCloudPoint> points) {
        List<PointCloudMatchResult> all = recognizeAll(points);
        // With no templates this gives null, where the published $P gives a result named "No
        // match." with a score of 0.
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * 每个模板名一条结果（取该名下最小距离），最好的在前
     */
    public List<PointCloudMatchResult> recognizeAll(List<PointCloudPoint> points) {
        List<PointCloudMatchResult> results = new ArrayList<>();
        if (points == null || points.isEmpty()) {
            return results;
        }
        PointCloud candidate = new PointCloud("", points);
        for (PointCloud template : templates) {
            double d = candidate.greedyMatch(template);
            boolean merged = false;
            for (int i = 0; i < results.size(); i++) {
                if (results.get(i).getName().equals(template.getName())) {
                    if (d < results.get(i).getDistance()) {
                        results.set(i, new PointCloudMatchResult(template.getName(), d));
                    }
                    merged = true;
                    break;
                }
            }
            if (!merged) {
                results.add(new PointCloudMatchResult(template.getName(), d));
            }
        }
        Collections.sort(results, new Comparator<PointCloudMatchResult>() {
            @Override
            public int compare(PointCloudMatchResult a, PointCloudMatchResult b) {
                return Double.compare(a.getDistance(), b.getDistance());
            }
        });
        return results;
    }
}
