/*
 * Draws one Material tab per title, all sharing one MutableIntState: a click stores that tab's
 * index, and each tab reads the state to decide if it is selected.
 */
package com.dalmenix.modernteacher.ui.screens.timetable

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember

@Composable
fun TimetableTabs(
    tabs: List<String>,
    selectedTab: MutableIntState
) {
    tabs.forEachIndexed { index, title ->
        Tab(
            selected = selectedTab.intValue == index,
            onClick = remember(selectedTab, index) {
                { selectedTab.intValue = index }
            },
            text = { Text(text = title) }
        )
    }
}
