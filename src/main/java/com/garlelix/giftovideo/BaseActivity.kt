/*
 * Base for the app's screens: onCreate sets the layout whose id the subclass returns from
 * getLayoutId, then calls the subclass's onCreated, so views already exist when onCreated runs;
 * onPause and onResume also pass the activity to MobclickAgent.
 */
package com.garlelix.giftovideo

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.umeng.analytics.MobclickAgent

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Called once per onCreate, after setContentView; savedInstanceState is passed through
     * unchanged and is null on a fresh start.
     */
    protected abstract fun onCreated(savedInstanceState: Bundle?)
    protected abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        onCreated(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.c(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.d(this)
    }

}
