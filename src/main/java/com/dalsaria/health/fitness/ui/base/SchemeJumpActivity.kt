/*
 * Forwards an incoming link to DeepLinkRouter and then closes at once. The route comes from the
 * "action" extra, falling back to the URI's "action" query parameter.
 */
package com.dalsaria.health.fitness.ui.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.dalsaria.health.fitness.utils.DeepLinkRouter

class SchemeJumpActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val action = intent.data?.getQueryParameter("action") ?: ""
        DeepLinkRouter.routeTo(
                this,
                DeepLinkRouter.buildRouteUri("/${(intent.getStringExtra("action") ?: action).replace('*', '&')}")
        )
        finish()
    }
}
