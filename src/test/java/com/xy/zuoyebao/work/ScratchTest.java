package com.xy.zuoyebao.work;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void scratch() throws Exception {
        WorkActivity work = WorkActivityTest.play(stub, "8");
        Bitmap b = ((BitmapDrawable) ((ImageView) work.findViewById(R.id.qiv29)).getDrawable()).getBitmap();
        System.out.println("BMP " + b.getWidth() + "x" + b.getHeight() + " pv " + work.findViewById(R.id.qpv29).getWidth() + "x" + work.findViewById(R.id.qpv29).getHeight());
        Bitmap s = Bitmap.createScaledBitmap(b, 48, 24, true);
        for (int y = 0; y < 24; y++) {
            StringBuilder sb = new StringBuilder("ROW ");
            for (int x = 0; x < 48; x++) sb.append(android.graphics.Color.alpha(s.getPixel(x, y)) > 64 ? '#' : '.');
            System.out.println(sb);
        }
    }
}
