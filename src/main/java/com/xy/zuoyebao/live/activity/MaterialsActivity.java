/*
 * Lists the preview materials of a lesson. actionStart packs a JSON string into the intent,
 * onCreate parses it into a MaterialsBean, and initView hands the bean's preview URL list to a
 * vertical RecyclerView. The back button closes the screen.
 */
package com.xy.zuoyebao.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.live.adapter.MaterialsAdapter;
import com.xy.zuoyebao.live.bean.MaterialsBean;

public class MaterialsActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView             mGoback;
    private RecyclerView          mMaterialsRv;
    private MaterialsBean materialsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materials);
        Intent intent    = getIntent();
        String preview = intent.getStringExtra("preview");
        // Parsing comes before initView, because the adapter there is built from materialsBean.
        materialsBean = JSON.toJavaObject(JSONObject.parseObject(preview.toString()), MaterialsBean.class);
        initView();
    }
    /**
     * The string goes in under "preview", the key onCreate reads, so callers pass the raw JSON and
     * never touch the intent.
     */
    public static void actionStart(Context context, String  materials){
        Intent intent = new Intent(context, MaterialsActivity.class);
        intent.putExtra("preview",materials);
        context.startActivity(intent);
    }

    private void initView() {
        mGoback =  findViewById(R.id.goback);
        mGoback.setOnClickListener(this);
        mMaterialsRv =  findViewById(R.id.materials_rv);
        // The adapter shows the list returned by getPreviewUrl() as it stands; one row per entry.
        MaterialsAdapter materialsAdapter = new MaterialsAdapter(R.layout.materialsitem,materialsBean.getResult().getPreviewUrl());
        mMaterialsRv.setLayoutManager(new LinearLayoutManager(this));
        mMaterialsRv.setAdapter(materialsAdapter);
    }
    @Override
    public void onClick(View view) {
        // The goback image is the only view registered with this listener.
        switch (view.getId()){
            case R.id.goback:
                finish();
                break;
        }
    }
}
