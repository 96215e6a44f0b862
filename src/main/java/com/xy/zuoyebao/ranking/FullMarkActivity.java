/*
 * Shows a full-marks ranking screen. onCreate parses the JSON string passed as the "dic" extra
 * into four labels, adding "  次" after the first two, then writes the user's school name into the
 * shared ranking header.
 */
package com.xy.zuoyebao.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.main.ParentActivity;

import org.json.JSONObject;

public class FullMarkActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullmark);

        // One try block covers all setup, so a missing key or a bad extra stops every step after
        // it, including the school header, and only prints the stack trace.
        try{
            Intent intent = getIntent();
            if(intent != null){
                JSONObject dic = new JSONObject(intent.getStringExtra("dic"));
                TextView lab0 = (TextView) findViewById(R.id.lab0);
                TextView lab1 = (TextView) findViewById(R.id.lab1);
                TextView lab2 = (TextView) findViewById(R.id.lab2);
                TextView lab3 = (TextView) findViewById(R.id.lab3);

                lab0.setText(dic.getString("fullmarks_lab0") + "  次");
                lab1.setText(dic.getString("fullmarks_lab1") + "  次");
                lab2.setText(dic.getString("fullmarks_lab2"));
                lab3.setText(dic.getString("fullmarks_lab3"));

            }

            View headerView = (View) findViewById(R.id.rankingheaderinc);
            schoolLab = (TextView)headerView.findViewById(R.id.schoolLab);
            // JSONObject.get throws when "school" is absent, which sends control to the catch
            // below.
            if (schoolLab != null && user.get("school") != null) {
                JSONObject school = user.getJSONObject("school");
                schoolLab.setText(school.getString("name"));
            }

        }catch(Exception e){
            e.printStackTrace();
        }

    }

}
