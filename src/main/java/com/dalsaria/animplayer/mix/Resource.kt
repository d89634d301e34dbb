package com.dalsaria.animplayer.mix

/**
 * A text or picture that an animation can show in one of its frames, asked of IFetchResource by
 * its id.
 */
class Resource(val id: String)
