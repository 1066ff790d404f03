/*
 * Collects CapabilitiesEntity items through chained add calls. build returns the same mutable list
 * rather than a copy, so adding after build still changes the list that was returned.
 */
package com.obvero.rpm.helper

import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability

/**
 * Create capabilities list using a fluent interface
 */
class CapabilitiesBuilder {
    var capabilitiesEntities = mutableListOf<CapabilitiesEntity>()

    fun build(): List<CapabilitiesEntity> {
        return capabilitiesEntities
    }

    fun add(
        capability: VSCapability?,
    ): CapabilitiesBuilder {
        // Uses ts = 0 when no timestamp is given.
        return add(capability, 0)
    }

    fun add(
        capability: VSCapability?,
        ts: Int,
    ): CapabilitiesBuilder {
        // A null capability makes the !! throw a NullPointerException; the list is left unchanged.
        capabilitiesEntities.add(CapabilitiesEntity(capability!!, ts))
        return this
    }

    fun addComputed(
        capability: VSCapability,
        ts: Int,
    ): CapabilitiesBuilder {
        // Computed entries store the capability's value together with the "computed" marker,
        // instead of the capability object.
        capabilitiesEntities.add(CapabilitiesEntity(capability.value, ts, "computed"))
        return this
    }
}
