package com.xy.zuoyebao.work;

import java.util.ArrayList;
import java.util.List;

import dollar.p.PointCloudPoint;
import dollar.p.PointCloudRecognizer;

/**
 * 手写字母模板：a-z、A-Z 各按常见书写的笔画画在 100 格的方框里（y 向下），交给 $P 识别器。
 * $P 只比较点的分布，与笔顺和方向无关，所以大小写同形的字母（o/O、c/C、s/S ...）会同时给出。
 */
class LetterTemplates {

    private static PointCloudRecognizer recognizer;

    static synchronized PointCloudRecognizer recognizer() {
        if (recognizer == null) {
            PointCloudRecognizer r = new PointCloudRecognizer();
            addLowercase(r);
            addUppercase(r);
            recognizer = r;
        }
        return recognizer;
    }

    private static void addLowercase(PointCloudRecognizer r) {
        add(r, "a", arc(50, 75, 25, 25, -10, 350), line(75, 50, 75, 100));
        add(r, "b", line(25, 0, 25, 100), arc(50, 75, 25, 25, 180, 540));
        add(r, "c", arc(50, 75, 25, 25, -45, -315));
        add(r, "d", arc(50, 75, 25, 25, 0, 360), line(75, 0, 75, 100));
        add(r, "e", join(line(25, 75, 75, 75), arc(50, 75, 25, 25, 0, -315)));
        add(r, "f", join(arc(62, 20, 17, 17, -20, -180), line(45, 20, 45, 100)), line(30, 50, 65, 50));
        add(r, "g", arc(50, 75, 25, 25, 0, 360), join(line(75, 50, 75, 130), arc(50, 130, 25, 20, 0, 160)));
        add(r, "h", line(25, 0, 25, 100), join(arc(50, 75, 25, 25, 180, 360), line(75, 75, 75, 100)));
        add(r, "i", line(50, 50, 50, 100), line(50, 28, 50, 31));
        add(r, "j", join(line(55, 50, 55, 130), arc(40, 130, 15, 15, 0, 160)), line(55, 28, 55, 31));
        add(r, "k", line(25, 0, 25, 100), poly(70, 50, 25, 80, 70, 100));
        add(r, "l", line(50, 0, 50, 100));
        add(r, "m", line(15, 50, 15, 100), join(arc(30, 70, 15, 20, 180, 360), line(45, 70, 45, 100)),
                join(arc(60, 70, 15, 20, 180, 360), line(75, 70, 75, 100)));
        add(r, "n", line(25, 50, 25, 100), join(arc(50, 75, 25, 25, 180, 360), line(75, 75, 75, 100)));
        add(r, "o", arc(50, 75, 25, 25, -90, 270));
        add(r, "p", line(25, 50, 25, 150), arc(50, 75, 25, 25, 180, 540));
        add(r, "q", arc(50, 75, 25, 25, 0, 360), line(75, 50, 75, 150));
        add(r, "r", line(30, 50, 30, 100), arc(52, 68, 22, 18, 180, 320));
        add(r, "s", join(arc(50, 62.5, 20, 12.5, -30, -270), arc(50, 87.5, 20, 12.5, -90, 150)));
        add(r, "t", line(50, 20, 50, 100), line(30, 50, 70, 50));
        add(r, "u", join(line(25, 50, 25, 75), arc(50, 75, 25, 25, 180, 0), line(75, 75, 75, 50)), line(75, 50, 75, 100));
        add(r, "v", poly(25, 50, 50, 100, 75, 50));
        add(r, "w", poly(15, 50, 30, 100, 50, 60, 70, 100, 85, 50));
        add(r, "x", line(25, 50, 75, 100), line(75, 50, 25, 100));
        add(r, "y", line(25, 50, 50, 100), line(75, 50, 35, 150));
        add(r, "z", poly(25, 50, 75, 50, 25, 100, 75, 100));
    }

    private static void addUppercase(PointCloudRecognizer r) {
        add(r, "A", poly(10, 100, 50, 0, 90, 100), line(30, 55, 70, 55));
        add(r, "B", line(20, 0, 20, 100),
                join(line(20, 0, 45, 0), arc(45, 25, 25, 25, -90, 90), line(45, 50, 20, 50)),
                join(line(20, 50, 50, 50), arc(50, 75, 30, 25, -90, 90), line(50, 100, 20, 100)));
        add(r, "C", arc(55, 50, 40, 50, -45, -315));
        add(r, "D", line(20, 0, 20, 100), arc(20, 50, 60, 50, -90, 90));
        add(r, "E", poly(80, 0, 20, 0, 20, 100, 80, 100), line(20, 50, 70, 50));
        add(r, "F", poly(80, 0, 20, 0, 20, 100), line(20, 50, 70, 50));
        add(r, "G", join(arc(55, 50, 40, 50, -45, -360), line(95, 50, 60, 50)));
        add(r, "H", line(20, 0, 20, 100), line(80, 0, 80, 100), line(20, 50, 80, 50));
        add(r, "I", line(50, 0, 50, 100), line(30, 0, 70, 0), line(30, 100, 70, 100));
        add(r, "J", join(line(70, 0, 70, 75), arc(45, 75, 25, 25, 0, 180)));
        add(r, "K", line(20, 0, 20, 100), line(80, 0, 20, 55), line(40, 40, 80, 100));
        add(r, "L", poly(20, 0, 20, 100, 80, 100));
        add(r, "M", poly(15, 100, 15, 0, 50, 60, 85, 0, 85, 100));
        add(r, "N", poly(20, 100, 20, 0, 80, 100, 80, 0));
        add(r, "O", arc(50, 50, 40, 50, -90, 270));
        add(r, "P", line(20, 0, 20, 100), join(line(20, 0, 50, 0), arc(50, 25, 25, 25, -90, 90), line(50, 50, 20, 50)));
        add(r, "Q", arc(50, 50, 40, 50, -90, 270), line(60, 75, 90, 105));
        add(r, "R", line(20, 0, 20, 100), join(line(20, 0, 50, 0), arc(50, 25, 25, 25, -90, 90), line(50, 50, 20, 50)),
                line(45, 50, 80, 100));
        add(r, "S", join(arc(50, 25, 30, 25, -30, -270), arc(50, 75, 30, 25, -90, 150)));
        add(r, "T", line(10, 0, 90, 0), line(50, 0, 50, 100));
        add(r, "U", join(line(20, 0, 20, 60), arc(50, 60, 30, 40, 180, 0), line(80, 60, 80, 0)));
        add(r, "V", poly(10, 0, 50, 100, 90, 0));
        add(r, "W", poly(5, 0, 25, 100, 50, 30, 75, 100, 95, 0));
        add(r, "X", line(15, 0, 85, 100), line(85, 0, 15, 100));
        add(r, "Y", poly(15, 0, 50, 50, 85, 0), line(50, 50, 50, 100));
        add(r, "Z", poly(15, 0, 85, 0, 15, 100, 85, 100));
    }

    private static void add(PointCloudRecognizer r, String name, double[]... strokes) {
        List<PointCloudPoint> points = new ArrayList<>();
        for (int s = 0; s < strokes.length; s++) {
            double[] xy = strokes[s];
            for (int i = 0; i + 1 < xy.length; i += 2) {
                points.add(new PointCloudPoint(xy[i], xy[i + 1], s + 1));
            }
        }
        r.addTemplate(name, points);
    }

    private static double[] line(double x1, double y1, double x2, double y2) {
        return new double[]{x1, y1, x2, y2};
    }

    private static double[] poly(double... xy) {
        return xy;
    }

    /**
     * 椭圆弧，角度以度计，0 度向右、90 度向下，可顺可逆
     */
    private static double[] arc(double cx, double cy, double rx, double ry, double from, double to) {
        int steps = Math.max(2, (int) Math.ceil(Math.abs(to - from) / 15));
        double[] xy = new double[(steps + 1) * 2];
        for (int i = 0; i <= steps; i++) {
            double a = Math.toRadians(from + (to - from) * i / steps);
            xy[i * 2] = cx + rx * Math.cos(a);
            xy[i * 2 + 1] = cy + ry * Math.sin(a);
        }
        return xy;
    }

    /**
     * 把几段首尾相接成一笔
     */
    private static double[] join(double[]... parts) {
        int n = 0;
        for (double[] p : parts) {
            n += p.length;
        }
        double[] xy = new double[n];
        int k = 0;
        for (double[] p : parts) {
            System.arraycopy(p, 0, xy, k, p.length);
            k += p.length;
        }
        return xy;
    }
}
