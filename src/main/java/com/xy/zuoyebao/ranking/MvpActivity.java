/*
 * Shows the MVP ranking screen. onCreate parses the JSON "dic" extra into four labels, putting 得分
 * before the score and 用时 before the time, then writes the user's school name into the ranking
 * header.
 */
package com.xy.zuoyebao.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.main.ParentActivity;

import org.json.JSONObject;

public class MvpActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mvp);

        // A JSONException from any missing key skips the rest of the setup, the school header
        // included, because everything shares this try block.
        try{
            Intent intent = getIntent();
            if(intent != null){
                JSONObject dic = new JSONObject(intent.getStringExtra("dic"));
                TextView lab0 = (TextView) findViewById(R.id.lab0);
                TextView lab1 = (TextView) findViewById(R.id.lab1);
                TextView lab2 = (TextView) findViewById(R.id.lab2);
                TextView lab3 = (TextView) findViewById(R.id.lab3);

                lab0.setText("得分 " + dic.getString("mvp_lab0"));
                lab1.setText("用时 " + dic.getString("mvp_lab1"));
                lab2.setText(dic.getString("mvp_lab2"));
                lab3.setText(dic.getString("mvp_lab3"));

            }

            View headerView = (View) findViewById(R.id.rankingheaderinc);
            schoolLab = (TextView)headerView.findViewById(R.id.schoolLab);
            // If the user has no "school" key, get throws instead of returning null, and control
            // goes to the catch.
            if (schoolLab != null && user.get("school") != null) {
                JSONObject school = user.getJSONObject("school");
                schoolLab.setText(school.getString("name"));
            }

        }catch(Exception e){
            e.printStackTrace();
        }

    }

}
