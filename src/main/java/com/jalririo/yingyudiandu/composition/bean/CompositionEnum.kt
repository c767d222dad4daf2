/*
 * Two kinds of composition content: EXAMPLE and Material.
 */
package com.jalririo.yingyudiandu.composition.bean

public enum class CompositionEnum {
    EXAMPLE,Material
}
