package com.dalsaria.health.fitness.ui.agreement

import com.dalsaria.health.fitness.ui.agreement.model.PermissionInfoEntity
import com.wangjie.seizerecyclerview.f.a

object ItemTypeFunction : a<PermissionInfoEntity, Int> {
    // every permission item uses the same view type
    override fun a(p: PermissionInfoEntity?): Int {
        // Must equal the id PermissionDialog registers its holder factory under.
        return -214340
    }
}
