/*
 * Shows one absent student as a single row: an avatar loaded asynchronously and cropped to a
 * circle, a name and roll-number stack, and an optional reason badge at the right end. A missing
 * name or roll number falls back to placeholder text, and a missing reason leaves out the badge.
 * Being a ColumnScope extension, it can only be called inside a Column, such as a card body.
 */
package com.dalmenix.modernteacher.ui.screens.attendance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.dalmenix.modernteacher.data.model.AbsentStudentDetail
import com.dalmenix.modernteacher.ui.theme.error
import com.dalmenix.modernteacher.ui.theme.onSurfaceVariant
import com.dalmenix.modernteacher.ui.theme.primaryContainer

/** Card content for one absent student: avatar, name, roll number and, if given, the reason. */
@Composable
internal fun ColumnScope.AbsentStudentRowContent(
    student: AbsentStudentDetail
) {
    Row(
        modifier = Modifier.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The primaryContainer fill shows inside the circle wherever the image draws nothing, for
        // example while it loads; a null content description keeps screen readers from announcing
        // the avatar.
        AsyncImage(
            model = student.avatar,
            contentDescription = null,
            modifier = Modifier
                .size(50.dp)
                .clip(CircleShape)
                .background(primaryContainer),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(16.dp))
        // Weight 1f takes all width left after the avatar and spacer, which pushes the reason
        // badge to the row's right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = student.studentName ?: "Unknown Student",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = "Roll: " + (student.roll_number ?: "N/A"),
                color = onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // Only null hides the badge; an empty reason string still draws an empty tinted box.
        if (student.reason != null) {
            // The error color at 10% alpha gives a light background behind the full-strength error
            // text.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(error.copy(alpha = 0.1f))
                    .padding(horizontal = 8.dp, vertical = 4.dp)
            ) {
                Text(
                    text = student.reason,
                    color = error,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}
