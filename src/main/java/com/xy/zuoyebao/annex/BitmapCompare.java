package com.xy.zuoyebao.annex;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 笔迹与标准字形的相似度（0..1）
 * 两图缩到同一小尺寸后取“墨迹”像素（不透明且不接近白色），在几个像素的容差内
 * 计算覆盖率（标准字被写到的比例）与准确率（写的落在字上的比例），结果为两者的调和平均。
 */
public class BitmapCompare {
    private static final int SIZE = 48;
    private static final int TOLERANCE = 2;

    public static double similarity(Bitmap reference, Bitmap drawing) {
        if (reference == null || drawing == null) {
            return 0;
        }
        boolean[] ref = ink(reference);
        boolean[] drw = ink(drawing);
        double recall = matched(ref, drw);
        double precision = matched(drw, ref);
        if (recall + precision == 0) {
            return 0;
        }
        return 2 * recall * precision / (recall + precision);
    }

    private static boolean[] ink(Bitmap bitmap) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, SIZE, SIZE, true);
        int[] pixels = new int[SIZE * SIZE];
        small.getPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        boolean[] mask = new boolean[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int lum = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            mask[i] = Color.alpha(c) > 64 && lum < 230;
        }
        return mask;
    }

    /**
     * from 中的墨迹像素，在容差范围内能在 to 中找到墨迹的比例
     */
    private static double matched(boolean[] from, boolean[] to) {
        int total = 0, hit = 0;
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                if (!from[y * SIZE + x]) {
                    continue;
                }
                total++;
                if (near(to, x, y)) {
                    hit++;
                }
            }
        }
        return total == 0 ? 0 : (double) hit / total;
    }

    private static boolean near(boolean[] mask, int x, int y) {
        for (int dy = -TOLERANCE; dy <= TOLERANCE; dy++) {
            for (int dx = -TOLERANCE; dx <= TOLERANCE; dx++) {
                int nx = x + dx, ny = y + dy;
                if (nx >= 0 && ny >= 0 && nx < SIZE && ny < SIZE && mask[ny * SIZE + nx]) {
                    return true;
                }
            }
        }
        return false;
    }
}
