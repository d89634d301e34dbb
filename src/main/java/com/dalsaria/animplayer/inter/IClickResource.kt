package com.dalsaria.animplayer.inter

import com.dalsaria.animplayer.mix.Resource

/**
 * Hears a click on one of an animation's resources.
 */
interface IClickResource {
    fun onClick(resource: Resource)
}
