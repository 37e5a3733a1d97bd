/*
 * Integer ids for the six effect features, which EffectConst maps to titles.
 */
package com.alnolix.snaplab.effect

class FunId{
    companion object{
        const val AGE_EDITOR = 1
        const val CARTOON = 2
        const val STYLE_MIX = 3
        const val STYLE_HAIR = 4
        const val VIDEO_CARTOON = 5
        const val STYLE_BEARD = 6
    }
}
