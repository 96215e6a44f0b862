/*
 * Shows a points ranking detail screen: it parses the "dic" extra as JSON, copies six points_lab
 * fields into labels, then puts the user's school name in the included header.
 */
package com.xy.zuoyebao.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.main.ParentActivity;

import org.json.JSONObject;

public class RankingActivity extends ParentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking);
        try {

            Intent intent = getIntent();
			if (intent != null) {
				// A missing key makes getString throw JSONException. The header code shares this
				// try, so one missing field also leaves the later labels and the school name
				// unset.
				JSONObject paramDic = new JSONObject(intent.getStringExtra("dic"));
				TextView lab0, lab1, lab2, lab3, lab6, lab7;
				lab0 = (TextView) findViewById(R.id.lab0);
				lab1 = (TextView) findViewById(R.id.lab1);
				lab2 = (TextView) findViewById(R.id.lab2);
				lab3 = (TextView) findViewById(R.id.lab3);
				lab6 = (TextView) findViewById(R.id.lab6);
				lab7 = (TextView) findViewById(R.id.lab7);

				lab0.setText(paramDic.getString("points_lab0"));
				lab1.setText(paramDic.getString("points_lab1"));
				lab2.setText(paramDic.getString("points_lab2"));
				lab3.setText(paramDic.getString("points_lab3"));
				lab6.setText(paramDic.getString("points_lab6"));
				lab7.setText(paramDic.getString("points_lab7"));
			}

            View header = findViewById(R.id.rankingheaderinc);
            schoolLab = (TextView) header.findViewById(R.id.schoolLab);
            // In org.json, get throws on a missing key instead of returning null, so a user
            // without "school" goes to the catch rather than skipping this branch.
            if (schoolLab != null && user.get("school") != null) {
                JSONObject school = user.getJSONObject("school");
                schoolLab.setText(school.getString("name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
