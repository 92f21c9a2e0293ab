/*
 * Shared building blocks for the feature screens: a scaffold with a back bar and status lines, a
 * list that switches between a spinner, empty text and lazy rows, and a plain card for one record.
 * Screens usually nest them, with FeatureScaffold around FeatureList and InfoCards as its rows.
 * Colours come from the app theme, and the theme's error is imported as errorColor so it does not
 * clash with the error parameter.
 */
package com.dalmenix.modernteacher.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalmenix.modernteacher.ui.theme.background
import com.dalmenix.modernteacher.ui.theme.error as errorColor
import com.dalmenix.modernteacher.ui.theme.onSurface
import com.dalmenix.modernteacher.ui.theme.onSurfaceVariant
import com.dalmenix.modernteacher.ui.theme.primary
import com.dalmenix.modernteacher.ui.theme.success

/**
 * A feature screen: white top bar with its title, back button and any actions, then the view model's error
 * and success message (when set) above the content; with scroll, the content scrolls and spaces
 * out a form's fields.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeatureScaffold(
    title: String,
    onNavigateBack: () -> Unit,
    error: String? = null,
    message: String? = null,
    actions: @Composable RowScope.() -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    scroll: Boolean = false,
    content: @Composable ColumnScope.() -> Unit
) {
    // The padding that Scaffold hands back is applied to the content column, keeping it clear of
    // the top bar, bottom bar and floating button.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) { Icon(Icons.Default.ArrowBack, contentDescription = "Back") }
                },
                actions = actions,
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        },
        bottomBar = bottomBar,
        floatingActionButton = floatingActionButton
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize().background(background)) {
            // The success message sits above the error, and both sit above the content; each one
            // takes space only when it is not null.
            message?.let { Text(it, color = success, modifier = Modifier.padding(16.dp)) }
            error?.let { Text(it, color = errorColor, modifier = Modifier.padding(16.dp)) }
            // With scroll, the content gets its own padded scrolling column. Without it, the
            // content runs straight in the outer column, so FeatureList belongs in the non-scroll
            // form: a LazyColumn inside verticalScroll fails, because it is measured with
            // unbounded height.
            if (scroll) {
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    content = content
                )
            } else {
                content()
            }
        }
    }
}

/** The spinner while the first load runs, emptyText when there is nothing, else the list. */
@Composable
fun <T> FeatureList(
    items: List<T>,
    isLoading: Boolean,
    emptyText: String,
    key: (T) -> Any,
    item: @Composable (T) -> Unit
) {
    Box(modifier = Modifier.fillMaxSize()) {
        when {
            // The spinner shows only while loading with nothing to show, so a reload keeps rows
            // that are already present. Example: isLoading true with three items goes to the list
            // branch.
            isLoading && items.isEmpty() -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            items.isEmpty() -> Text(emptyText, color = onSurfaceVariant, modifier = Modifier.align(Alignment.Center))
            else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // The key gives each row a stable identity; LazyColumn throws if two items share a
                // key.
                items(items, key = key) { item(it) }
            }
        }
    }
}

/** A white rounded card: the title in bold, subtitle in the primary colour, then each detail given. */
@Composable
fun InfoCard(
    title: String,
    subtitle: String?,
    vararg details: String?,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit = {}
) {
    // Clickable only when onClick is given, so a card without it gets no ripple or touch handling.
    Card(
        modifier = Modifier.fillMaxWidth().then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(title, fontWeight = FontWeight.Bold, color = onSurface)
            subtitle?.let { Text(it, color = primary) }
            // Null details are dropped, so callers can pass optional fields straight in; if every
            // detail is null, no lines are added.
            details.filterNotNull().forEach { Text(it, color = onSurfaceVariant) }
            content()
        }
    }
}
