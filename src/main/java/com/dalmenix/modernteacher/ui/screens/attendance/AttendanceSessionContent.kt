/*
 * Shows the attendance session header: today's date beside a "Session" badge, then two equal-width
 * chips for the forenoon and afternoon sessions. Both chips read the observed AttendanceUiState,
 * so they redraw whenever the view model publishes a new state. Each click is passed to the view
 * model as an AttendanceEvent, and the chip keeps no selection of its own. A chip is highlighted
 * when its session matches selectedSession, and it shows a check icon when its taken flag is set.
 */
package com.dalmenix.modernteacher.ui.screens.attendance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalmenix.modernteacher.ui.theme.onSurface
import com.dalmenix.modernteacher.ui.theme.primary
import com.dalmenix.modernteacher.ui.theme.primaryContainer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
internal fun ColumnScope.AttendanceSessionContent(uiState: androidx.compose.runtime.State<AttendanceUiState>, viewModel: AttendanceViewModel) {
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The date is formatted from the current time on every recomposition. It uses the
            // device's default locale, so the weekday and month names follow the user's language,
            // in the form full weekday, two-digit day, short month, four-digit year.
            val date = SimpleDateFormat(
                "EEEE, dd MMM yyyy",
                Locale.getDefault()
            ).format(Date())

            Text(
                text = date,
                color = onSurface,
                fontWeight = FontWeight.ExtraBold,
                style = MaterialTheme.typography.titleMedium,
            )

            // The clip comes before the background so the fill gets rounded corners. The padding
            // comes after the background so the fill covers the space around the label.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(primaryContainer)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    "Session",
                    color = primary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
        Spacer(Modifier.height(16.dp))

        // --- Session Chips ---
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The chip is highlighted only while selectedSession equals the forenoon constant.
            // Clicking it does not toggle anything locally; the highlight changes only after the
            // view model handles the event and emits a new state.
            FilterChip(
                selected = uiState.value.selectedSession == AttendanceViewModel.SESSION_FORENOON,
                onClick = { viewModel.onEvent(AttendanceEvent.SelectForeNoonSession) },
                label = {
                    Text(
                        "Fore Noon",
                    )
                },
                leadingIcon = if (uiState.value.isForeNoonTaken) {
                    { Icon(Icons.Default.Check, contentDescription = "Taken", tint = primary) }
                } else {
                    // Passing null instead of an icon lambda leaves the chip with no leading icon
                    // while this session is not yet taken.
                    null
                },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(12.dp)
            )

            // This chip mirrors the forenoon chip but uses the afternoon constant, the afternoon
            // event and the isAfterNoonTaken flag.
            FilterChip(
                selected = uiState.value.selectedSession == AttendanceViewModel.SESSION_AFTERNOON,
                onClick = { viewModel.onEvent(AttendanceEvent.SelectAfterNoonSession) },
                label = {
                    Text(
                        "After Noon",
                    )
                },
                leadingIcon = if (uiState.value.isAfterNoonTaken) {
                    { Icon(Icons.Default.Check, contentDescription = "Taken", tint = primary) }
                } else {
                    null
                },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(12.dp)
            )
        }
    }
}
