package com.dalsaria.animplayer.inter

import android.graphics.Bitmap
import com.dalsaria.animplayer.mix.Resource

/**
 * Supplies the texts and pictures of an animation's resources.
 */
interface IFetchResource {
    fun fetchImage(resource: Resource, result: (Bitmap?) -> Unit)

    fun fetchText(resource: Resource, result: (String?) -> Unit)

    fun releaseResource(resources: List<Resource>)
}
