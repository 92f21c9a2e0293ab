/*
 * Draws one student's attendance row as a tappable card with avatar, name, roll number and a
 * status icon. The card holds no state of its own: the caller passes `isAbsent` and gets the
 * requested new value through `onToggleAbsent`. The caller must store that value and pass it back
 * in, or the card will not change. Both the whole card and the trailing icon button call the same
 * callback, and every colour, border and icon choice follows from `isAbsent` alone.
 */
package com.dalmenix.modernteacher.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.dalmenix.modernteacher.data.model.StudentAttendance
import com.dalmenix.modernteacher.ui.theme.error
import com.dalmenix.modernteacher.ui.theme.onSurface
import com.dalmenix.modernteacher.ui.theme.onSurfaceVariant
import com.dalmenix.modernteacher.ui.theme.primaryContainer
import com.dalmenix.modernteacher.ui.theme.success

@Composable
fun StudentCard(
    student: StudentAttendance,
    isAbsent: Boolean,
    onToggleAbsent: (Boolean) -> Unit
) {
    // A tap anywhere on the card asks for the opposite state. When absent, the card gets a 5%
    // error-tinted background, no elevation and a 20% error border. When present, it is plain
    // white with 2dp elevation and no border.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onToggleAbsent(!isAbsent) },
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isAbsent) error.copy(alpha = 0.05f) else Color.White
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = if (isAbsent) 0.dp else 2.dp),
        border = if (isAbsent) BorderStroke(1.dp, error.copy(alpha = 0.2f)) else null
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The avatar is cropped into a 50dp circle. The `primaryContainer` background is drawn
            // under the image, so it shows wherever the image has not painted.
            AsyncImage(
                model = student.avatar,
                contentDescription = student.studentName,
                modifier = Modifier
                    .size(50.dp)
                    .clip(CircleShape)
                    .background(primaryContainer),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.width(16.dp))
            // `weight(1f)` gives the text column all remaining width, which pushes the icon button
            // to the card's right edge.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = student.studentName,
                    color = if (isAbsent) error else onSurface,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
                // A null `roll_number` is shown as "N/A".
                Text(
                    text = "Roll No: ${student.roll_number ?: "N/A"}",
                    color = onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // The button sends the same negated value as the card click, so with `isAbsent` false
            // a tap calls `onToggleAbsent(true)`. Its own click handler takes the tap, so a tap on
            // the icon toggles once rather than twice.
            IconButton(onClick = { onToggleAbsent(!isAbsent) }) {
                // Absent shows a red cancel icon and present shows a green check. Both icons are
                // 28dp, so switching does not shift the layout.
                if (isAbsent) {
                    Icon(
                        Icons.Default.Cancel,
                        contentDescription = "Absent",
                        modifier = Modifier.size(28.dp),
                        tint = error
                    )
                } else {
                    Icon(
                        Icons.Default.CheckCircle,
                        contentDescription = "Present",
                        modifier = Modifier.size(28.dp),
                        tint = success
                    )
                }
            }
        }
    }
}
