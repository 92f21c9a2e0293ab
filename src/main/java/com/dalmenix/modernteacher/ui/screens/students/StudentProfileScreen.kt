/*
 * Shows one student's profile, chosen by id, on a screen with a back arrow. StudentProfileScreen
 * asks the view model to load the student and collects two flows from it: the overall UI state and
 * the selected student. Their combination picks a spinner, the profile or an error message.
 * StudentProfileContent lays out the avatar, name, section badge and roll number, then groups
 * fields into ModernProfileSection cards. Each card holds InfoRow label/value pairs.
 */
package com.dalmenix.modernteacher.ui.screens.students

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.Bloodtype
import androidx.compose.material.icons.filled.Cake
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.DirectionsBus
import androidx.compose.material.icons.filled.FamilyRestroom
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Notes
import androidx.compose.material.icons.filled.Numbers
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.PhoneIphone
import androidx.compose.material.icons.filled.PinDrop
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Transgender
import androidx.compose.material.icons.filled.Woman
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.dalmenix.modernteacher.data.model.Student
import com.dalmenix.modernteacher.ui.theme.background
import com.dalmenix.modernteacher.ui.theme.error
import com.dalmenix.modernteacher.ui.theme.onSurface
import com.dalmenix.modernteacher.ui.theme.onSurfaceVariant
import com.dalmenix.modernteacher.ui.theme.primary
import com.dalmenix.modernteacher.ui.theme.primaryContainer
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StudentProfileScreen(
    studentId: Int,
    onNavigateBack: () -> Unit,
    viewModel: StudentManagementViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen on every new emission, so loading progress and the
    // loaded student show up without extra wiring.
    val uiState by viewModel.uiState.collectAsState()
    val student by viewModel.selectedStudent.collectAsState()

    // Keyed on studentId, so the load runs when the screen first enters composition and again only
    // if the id changes, not on every recomposition. A change of key cancels the previous effect's
    // coroutine before starting a new one.
    LaunchedEffect(studentId) {
        viewModel.loadStudentById(studentId)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Student Profile", color = onSurface, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.Default.ArrowBack, null, tint = onSurface)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding).background(background)) {
            // Branch order matters. The spinner shows only while loading with no student yet. A
            // student already present is shown even if the state is Loading or Error. If the state
            // is neither Loading nor Error and no student exists, nothing is drawn in the box.
            when {
                uiState is StudentManagementUiState.Loading && student == null -> {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }
                student != null -> {
                    // The !! is needed because a property delegated with by cannot be smart-cast
                    // after the null check above, even though this branch only runs when student
                    // is non-null.
                    StudentProfileContent(student!!)
                }
                uiState is StudentManagementUiState.Error -> {
                    // The explicit cast is required for the same reason: the delegated uiState is
                    // not smart-cast by the `is` check in the condition.
                    Text((uiState as StudentManagementUiState.Error).message, Modifier.align(Alignment.Center), color = error)
                }
            }
        }
    }
}

@Composable
fun StudentProfileContent(student: Student) {
    // verticalScroll is applied before padding, so the 16dp inset scrolls along with the content
    // rather than staying fixed at the edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The CircleShape on the card gives the avatar its round outline. ContentScale.Crop fills
        // the 130dp box without stretching, trimming whatever falls outside.
        Card(
            modifier = Modifier.size(130.dp),
            shape = CircleShape,
            elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
            border = androidx.compose.foundation.BorderStroke(4.dp, Color.White)
        ) {
            AsyncImage(
                model = student.avatar,
                contentDescription = student.studentName,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

        Spacer(modifier = Modifier.height(20.dp))
        Text(student.studentName, style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.ExtraBold, color = onSurface)
        
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(primaryContainer)
                    .padding(horizontal = 8.dp, vertical = 4.dp)
            ) {
                // A null section falls back to "N/A", so the badge keeps its size and shape
                // instead of collapsing to an empty pill.
                Text(
                    text = student.standardSection ?: "N/A",
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.Bold,
                    color = primary
                )
            }
            Spacer(Modifier.width(8.dp))
            // The roll number is interpolated with the same null fallback, giving for example
            // "Roll No: N/A" when it is missing.
            Text("Roll No: ${student.rollNumber ?: "N/A"}", style = MaterialTheme.typography.bodyMedium, color = onSurfaceVariant)
        }

        Spacer(modifier = Modifier.height(24.dp))

        // Across all sections, ?: "N/A" replaces only null values. An empty string from the model
        // still renders as an empty value line.
        ModernProfileSection("Personal Information", Icons.Default.Person) {
            // Only the first character is uppercased and the rest is left as stored. For example,
            // "male" becomes "Male", while "fEMALE" becomes "FEMALE".
            InfoRow("Gender", student.gender?.replaceFirstChar { it.uppercase() } ?: "N/A", Icons.Default.Transgender)
            InfoRow("Date of Birth", student.dateOfBirth ?: "N/A", Icons.Default.Cake)
            InfoRow("Blood Group", student.bloodGroup ?: "N/A", Icons.Default.Bloodtype)
            InfoRow("Aadhar Number", student.aadharNumber ?: "N/A", Icons.Default.Badge)
            InfoRow("Mobile No", student.mobileNo ?: "N/A", Icons.Default.Phone)
        }

        ModernProfileSection("Academic Details", Icons.Default.School) {
            // Falls back to the registration number when the admission number is null. "N/A"
            // appears only when both are null.
            InfoRow("Admission No", student.admissionNumber ?: student.registrationNumber ?: "N/A", Icons.Default.Numbers)
            InfoRow("EMIS Number", student.emisNumber ?: "N/A", Icons.Default.Fingerprint)
            InfoRow("Admission Date", student.admissionDate ?: "N/A", Icons.Default.CalendarToday)
            // Locale.ROOT makes the uppercasing independent of the device language. For example,
            // "bus" becomes "BUS" even under a Turkish locale, where a locale-aware call would map
            // i to a dotted capital I.
            InfoRow("Mode of Transport", student.modeOfTransport?.uppercase(Locale.ROOT) ?: "N/A", Icons.Default.DirectionsBus)
        }

        ModernProfileSection("Parent & Guardian", Icons.Default.FamilyRestroom) {
            InfoRow("Father's Name", student.fatherName ?: "N/A", Icons.Default.Person)
            InfoRow("Father's Mobile", student.fatherMobile ?: "N/A", Icons.Default.PhoneIphone)
            InfoRow("Mother's Name", student.motherName ?: "N/A", Icons.Default.Woman)
            InfoRow("Guardian's Name", student.guardianName ?: "N/A", Icons.Default.Shield)
        }

        ModernProfileSection("Address & Location", Icons.Default.LocationOn) {
            InfoRow("Full Address", student.address ?: "N/A", Icons.Default.Home)
            InfoRow("Pincode", student.pincode ?: "N/A", Icons.Default.PinDrop)
        }

        // isNullOrBlank hides the section for null, empty or whitespace-only notes. Its contract
        // also smart-casts notes to a non-null String for the Text below.
        if (!student.notes.isNullOrBlank()) {
            ModernProfileSection("Internal Notes", Icons.Default.Notes) {
                Text(student.notes, modifier = Modifier.padding(vertical = 4.dp), color = onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            }
        }

        // Bottom spacing keeps the last card clear of the screen edge when scrolled to the end.
        Spacer(modifier = Modifier.height(32.dp))
    }
}

/**
 * Wraps a group of rows in a rounded white card with a fixed header. An icon and title sit above a
 * divider, followed by the caller's content. The content lambda runs in ColumnScope, so rows
 * passed in stack vertically and can use column modifiers.
 */
@Composable
fun ModernProfileSection(
    title: String,
    icon: ImageVector,
    content: @Composable ColumnScope.() -> Unit
) {
    // The vertical padding sits outside the card, spacing consecutive sections 20dp apart (10dp
    // each). The very faint border outlines the card against the background.
    Card(
        modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        border = androidx.compose.foundation.BorderStroke(1.dp, Color.LightGray.copy(alpha = 0.1f))
    ) {
        Column(modifier = Modifier.padding(20.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(icon, null, modifier = Modifier.size(18.dp), tint = primary)
                Spacer(Modifier.width(8.dp))
                Text(
                    text = title, 
                    style = MaterialTheme.typography.titleSmall, 
                    color = primary, 
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = 0.5.sp
                )
            }
            // The divider's vertical padding sets the gap between the header and the first row.
            // Its low-alpha colour keeps it subtle.
            Divider(modifier = Modifier.padding(vertical = 12.dp), color = Color.LightGray.copy(alpha = 0.3f))
            // content() is invoked inside the padded Column, so every row inherits the 20dp inset
            // and stacks below the divider.
            content()
        }
    }
}

/**
 * Draws one label/value pair beside a small icon tile, used for every field in the profile
 * sections.
 */
@Composable
fun InfoRow(label: String, value: String, icon: ImageVector) {
    // Alignment.Top keeps the icon level with the label when a long value, such as a full address,
    // wraps onto several lines.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier
                .size(32.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(primaryContainer.copy(alpha = 0.5f)),
            contentAlignment = Alignment.Center
        ) {
            Icon(icon, null, modifier = Modifier.size(16.dp), tint = primary)
        }
        Spacer(Modifier.width(16.dp))
        // The label is stacked above the value in smaller, muted type. The value gets bold body
        // text so it reads as the main information.
        Column {
            Text(label, style = MaterialTheme.typography.labelSmall, color = onSurfaceVariant)
            Text(value, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold, color = onSurface)
        }
    }
}
