/*
 * Holds the tab id constants and the currently selected tab, and tells registered listeners when
 * the selection changes; listeners stay registered until release() clears them.
 */
package com.velvidex.base.debug.page

object TabID {
    const val DEBUG = 10
    const val INFO_TAB1 = 21
    const val INFO_TAB2 = 22
    const val INFO_TAB3 = 23
    const val INFO_TAB4 = 24
    const val LOG = 30
    const val MEMORY = 40
    const val SETTING = 100

    /**
     * 当前选中的tab的id
     */
    var currentTabID = INFO_TAB1
        set(value) {
            // Listeners run before the field is assigned, so reading currentTabID inside change()
            // still gives the previous id. Assigning the same id again still notifies everyone.
            changeListener.forEach {
                it.change(value)
            }
            field = value
        }

    private val changeListener = ArrayList<ITabChangeListener>()

    fun release() {
        changeListener.clear()
    }

    fun addTabChangeListener(change: ITabChangeListener) {
        changeListener.add(change)
    }

    interface ITabChangeListener {
        fun change(tabID: Int)
    }
}
