/*
 * Defines the app's fixed light palette and reusable gradient brushes as top-level constants.
 * Colors are written as ARGB hex, where the leading byte is alpha. Colors and brushes are
 * independent values except where one name aliases another.
 */
package com.dalmenix.modernteacher.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// Primary — indigo
val Primary = Color(0xFF4F46E5)
val PrimaryDark = Color(0xFF3730A3)
val OnPrimary = Color(0xFFFFFFFF)
val PrimaryContainer = Color(0xFFEEF2FF)
val OnPrimaryContainer = Color(0xFF312E81)

// Accent / gradient accents
val AccentTeal = Color(0xFF10B981)
val AccentOrange = Color(0xFFF59E0B)
val AccentPink = Color(0xFFEC4899)
val AccentBlue = Color(0xFF3B82F6)

// Secondary, status and surfaces (light)
val Secondary = Color(0xFF6366F1)
val OnSecondary = Color(0xFFFFFFFF)
val SecondaryContainer = Color(0xFFE0E7FF)
/**
 * Success and Warning alias the accent colors, so changing AccentTeal or AccentOrange changes them
 * too.
 */
val Success = AccentTeal
val Error = Color(0xFFEF4444)
val Warning = AccentOrange
val Background = Color(0xFFF8FAFC)
val Surface = Color(0xFFFFFFFF)

// Glossy card colors
val SurfaceGlossy = Color(0xCCFFFFFF)    // 80% white opaque
val OnSurface = Color(0xFF0F172A)
val OnSurfaceVariant = Color(0xFF64748B)

// Gradient brushes — reusable
val PrimaryGradient = Brush.verticalGradient(
    colors = listOf(Color(0xFF6366F1), Color(0xFF4F46E5))
)
/**
 * Horizontal brushes blend left to right, here from a lighter stop into the matching solid status
 * color.
 */
val SuccessGradient = Brush.horizontalGradient(
    colors = listOf(Color(0xFF34D399), Color(0xFF10B981))
)
val ErrorGradient = Brush.horizontalGradient(
    colors = listOf(Color(0xFFFB7185), Color(0xFFEF4444))
)
val WarningGradient = Brush.horizontalGradient(
    colors = listOf(Color(0xFFFBBF24), Color(0xFFF59E0B))
)
val GlassGradient = Brush.verticalGradient(
    colors = listOf(Color(0x66FFFFFF), Color(0x22FFFFFF))  // glass top-to-bottom white fade
)
/**
 * With its default offsets, linearGradient runs diagonally from the top-left to the bottom-right
 * of the drawn area.
 */
val AttendanceGradient = Brush.linearGradient(
    colors = listOf(Color(0xFF10B981), Color(0xFF059669))
)
/**
 * Has the same two stops as PrimaryGradient, from Secondary's value to Primary's, but drawn
 * diagonally rather than vertically.
 */
val HomeworkGradient = Brush.linearGradient(
    colors = listOf(Color(0xFF6366F1), Color(0xFF4F46E5))
)
val LeaveGradient = Brush.linearGradient(
    colors = listOf(Color(0xFFF59E0B), Color(0xFFD97706))
)
val ExamGradient = Brush.linearGradient(
    colors = listOf(Color(0xFFEC4899), Color(0xFFBE185D))
)
val CommunicationGradient = Brush.linearGradient(
    colors = listOf(Color(0xFF0EA5E9), Color(0xFF0284C7))
)
val TimetableGradient = Brush.linearGradient(
    colors = listOf(Color(0xFF8B5CF6), Color(0xFF7C3AED))
)
