/*
 * Shows the sofa ranking details: parses the "dic" extra as JSON and fills four labels from
 * sofa_lab0 to sofa_lab3, adding a count suffix to the first two. It then puts the user's school
 * name in the included header.
 */
package com.xy.zuoyebao.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.main.ParentActivity;

import org.json.JSONObject;

public class SofaActivity extends ParentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft);
        try {

            Intent intent = getIntent();
			if (intent != null) {
				JSONObject paramDic = new JSONObject(intent.getStringExtra("dic"));
				TextView lab0, lab1, lab2, lab3;
				lab0 = (TextView) findViewById(R.id.lab0);
				lab1 = (TextView) findViewById(R.id.lab1);
				lab2 = (TextView) findViewById(R.id.lab2);
				lab3 = (TextView) findViewById(R.id.lab3);

				// A missing key throws here, and because the header code shares the try, the
				// school name is skipped too.
				lab0.setText(paramDic.getString("sofa_lab0")+"  次");
				lab1.setText(paramDic.getString("sofa_lab1")+"  次");
				lab2.setText(paramDic.getString("sofa_lab2"));
				lab3.setText(paramDic.getString("sofa_lab3"));
			}

            View header = findViewById(R.id.rankingheaderinc);
            schoolLab = (TextView) header.findViewById(R.id.schoolLab);
            if (schoolLab != null && user.get("school") != null) {
                JSONObject school = user.getJSONObject("school");
                schoolLab.setText(school.getString("name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
