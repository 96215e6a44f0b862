/*
 * Collects the student's name and school before the main screen opens, saves them to the server,
 * and then opens a fresh task at MainActivity. onCreate fills the name field and the chosen school
 * from the stored user. showCityView fetches cities and schools and opens a bottom dialog. In that
 * dialog the city picker filters the school picker through fillSchools, and the choose button
 * writes schoolId and the button text. save sends the name and schoolId, which are the state
 * shared by the prefill, the dialog and the save step; -1 means no school has been chosen yet.
 */
package com.xy.zuoyebao.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.TwitterRestClient;
import com.xy.zuoyebao.main.MainActivity;
import com.xy.zuoyebao.main.ParentActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 完善学生信息（姓名、学校），登录时资料不全进入；保存（studentSet）后进入主界面
 */
public class StudentSetActivity extends ParentActivity {

    /**
     * The anonymous response handlers use this field so that they refer to the activity and not to
     * the handler object.
     */
    private StudentSetActivity activity = this;

    EditText nameTxt = null;
    /**
     * The button shows the chosen school's name, never a city; it is set both from the stored user
     * and from the dialog's choose button.
     */
    Button cityBtn = null;
    /** 所选学校，未选时为 -1 */
    private int schoolId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_set);
        nameTxt = (EditText) findViewById(R.id.nameTxt);
        cityBtn = (Button) findViewById(R.id.cityBtn);

        // 已有的资料先填上
        JSONObject user = dataApp.getUser_2();
        if (user != null) {
            nameTxt.setText(user.optString("userName"));
            JSONObject school = user.optJSONObject("school");
            if (school != null) {
                // If the stored school has no id, the value falls back to -1, so save still asks
                // the user to pick a school.
                schoolId = school.optInt("id", -1);
                cityBtn.setText(school.optString("name"));
            }
        }
    }

    /**
     * 选择城市和学校（citySchool）
     */
    public void showCityView(View view) {
        hideKeyboard(view);
        // The request sends no parameters. A reply with status 200 must carry both cityList and
        // schoolList arrays; any other status shows the server's message. Parse errors are only
        // printed, so in that case no dialog appears.
        TwitterRestClient.post(activity, "citySchool", new HashMap<String, String>(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getInt("status") == 200) {
                        showSchools(response.getJSONArray("cityList"), response.getJSONArray("schoolList"));
                    } else {
                        toast(response.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Both failure overloads show the same toast. The library calls one or the other
                // depending on whether the error body could be parsed as JSON.
                toast("网络连接质量不佳。");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                toast("网络连接质量不佳。");
            }
        });
    }

    /**
     * 底部弹框：左边城市，右边该城市的学校
     */
    private void showSchools(JSONArray cityList, final JSONArray schoolList) throws Exception {
        final Dialog dialog = new Dialog(activity, R.style.studentSet_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.studentset_schoolselect, null);
        final NumberPicker cityPic = (NumberPicker) contentView.findViewById(R.id.cityPic);
        final NumberPicker schoolPic = (NumberPicker) contentView.findViewById(R.id.schoolPic);
        // Blocking descendant focus keeps the pickers' inner text fields from taking focus, so
        // values cannot be typed and the keyboard stays closed.
        cityPic.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        schoolPic.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        String[] city = new String[cityList.length()];
        for (int i = 0; i < cityList.length(); i++) {
            city[i] = cityList.getJSONObject(i).getString("name");
        }
        // fillSchools refills this list in place and the choose button reads it, so schools.get(i)
        // always matches value i of schoolPic.
        final List<JSONObject> schools = new ArrayList<JSONObject>();
        cityPic.setMinValue(0);
        // With an empty city list the range stays 0..0 instead of becoming 0..-1.
        cityPic.setMaxValue(Math.max(city.length - 1, 0));
        cityPic.setDisplayedValues(city);
        // The first fill uses city 0 because the city picker starts at value 0. With no cities,
        // the filter compares against an empty name.
        fillSchools(schoolPic, schools, schoolList, city.length > 0 ? city[0] : "");
        // Every city change rebuilds the school list for the new city and resets the school picker
        // to its first entry.
        cityPic.setOnValueChangedListener((picker, oldIndex, newIndex) -> fillSchools(schoolPic, schools, schoolList, city[newIndex]));

        contentView.findViewById(R.id.studentset_schoolselect_cancel).setOnClickListener(v -> dialog.dismiss());
        contentView.findViewById(R.id.studentset_schoolselect_choose).setOnClickListener(v -> {
            // With no schools for the city, nothing changes; the dialog still closes.
            if (!schools.isEmpty()) {
                JSONObject school = schools.get(schoolPic.getValue());
                schoolId = school.optInt("id", -1);
                cityBtn.setText(school.optString("name"));
            }
            dialog.dismiss();
        });

        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 学校列表换成该城市的学校
     */
    private void fillSchools(NumberPicker schoolPic, List<JSONObject> schools, JSONArray schoolList, String cityName) {
        // A school is kept only when its nested city object has a name equal to cityName. Entries
        // that are not objects, or that have no city object, are skipped.
        schools.clear();
        for (int i = 0; i < schoolList.length(); i++) {
            JSONObject school = schoolList.optJSONObject(i);
            JSONObject city = school == null ? null : school.optJSONObject("city");
            if (city != null && cityName.equals(city.optString("name"))) {
                schools.add(school);
            }
        }
        String[] names = new String[schools.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = schools.get(i).optString("name");
        }
        // Displayed values are cleared before the range changes, so the old array, whose length
        // may not match the new range, is not in use while min and max are updated. The new names
        // are applied only after the range fits them.
        schoolPic.setDisplayedValues(null);
        schoolPic.setMinValue(0);
        schoolPic.setMaxValue(Math.max(names.length - 1, 0));
        // With no schools the picker gets null and shows a bare number; the empty schools list
        // makes the choose button ignore it.
        schoolPic.setDisplayedValues(names.length > 0 ? names : null);
        schoolPic.setValue(0);
    }

    /**
     * 保存姓名和学校，进入主界面
     */
    public void save(final View view) {
        hideKeyboard(view);
        // The name is trimmed first, so a name made only of spaces counts as empty and triggers
        // the "请填写姓名" toast.
        String name = nameTxt.getText().toString().trim();
        if (name.isEmpty()) {
            toast("请填写姓名");
        } else if (schoolId == -1) {
            toast("请选择学校");
        } else {
            // The button is disabled and the wait overlay shown until a callback runs, so repeated
            // taps cannot send the save twice.
            view.setEnabled(false);
            beginWait();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("name", name);
            params.put("schoolId", String.valueOf(schoolId));
            TwitterRestClient.post(activity, "studentSet", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        if (response.getInt("status") == 200) {
                            // The returned result replaces the stored user, so MainActivity and
                            // later screens read the updated name and school.
                            dataApp.setUser(response.getJSONObject("result"));
                            // 登录页还在后面（资料不全时它没有关闭），一并关闭
                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            toast(response.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Every success-path reply re-enables the button and hides the overlay,
                    // whether the status was 200, another status, or a parse error.
                    view.setEnabled(true);
                    endWait();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    failed();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    failed();
                }

                // This shared helper lets both failure overloads show the toast and also undo the
                // disabled button and wait overlay.
                private void failed() {
                    toast("网络连接质量不佳。");
                    view.setEnabled(true);
                    endWait();
                }
            });
        }
    }
}
