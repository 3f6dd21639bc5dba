/*
 * Holds the action strings shared by the bar service, its button PendingIntents and
 * BarActionActivity, plus the foreground notification id. The values are const vals in companion
 * objects of nested interfaces. Callers can therefore write Actions.X and use them as compile-time
 * constants in when branches.
 */
package com.pelsanex.framework.notificationBar

object Constants {
    interface Actions {
        companion object {
            const val MAIN_ACTION = "com.pelsanex.framework.notificationBar.action.main"
            /**
             * Duplicated as a literal in PelsaNexBar.updateVisibility, so both must change together.
             */
            const val STARTFOREGROUND_ACTION = "com.pelsanex.framework.notificationBar.action.startforeground"
            const val STOPFOREGROUND_ACTION = "com.pelsanex.framework.notificationBar.action.stopforeground"

            /**
             * The service gives every button's PendingIntent the same request code, so these
             * strings must stay distinct. Otherwise two buttons would share one PendingIntent.
             */
            const val MC_ACTION = "com.pelsanex.framework.notificationBar.action.mc"
            const val CC_ACTION = "com.pelsanex.framework.notificationBar.action.cc"
            const val SC_ACTION = "com.pelsanex.framework.notificationBar.action.sc"
            const val WT_ACTION = "com.pelsanex.framework.notificationBar.action.wt"
            const val PDF_ACTION = "com.pelsanex.framework.notificationBar.action.pdf"
            const val CAMERA_ACTION = "com.pelsanex.framework.notificationBar.action.camera"
            const val SEARCH_ACTION = "com.pelsanex.framework.notificationBar.action.search"
            const val SETTINGS_ACTION = "com.pelsanex.framework.notificationBar.action.settings"
        }
    }

    interface NotificationId {
        companion object {
            /**
             * Passed to startForeground, which requires a non-zero id.
             */
            const val FOREGROUND_SERVICE = 101
        }
    }
}
