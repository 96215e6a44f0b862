/*
 * Start screen for the game: it plays its own background sound, and either exits or stops all
 * sounds and replaces itself with Find2Activity.
 */
package com.xy.zuoyebao.game.find2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.main.ParentActivity;

public class Find2MainActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find2main);
		playBackSound(R.raw.genie_index);
	}
	
	//退出
	public void exit(View v){
		pauseAllSounds();
		finish();
	}
	//开始寻找
	public void beginfind(View v){
		// Sounds stop before the game activity starts its own background sound.
		pauseAllSounds();
		startActivity(new Intent(this, Find2Activity.class));
		finish();
	}
	
	
	

}
