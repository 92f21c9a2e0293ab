/*
 * Draws a read-only outlined text field that anchors an exposed dropdown menu of transportOptions,
 * inside the scope of an enclosing ExposedDropdownMenuBox. Two shared MutableState objects carry
 * the selection and the open flag. The field reads the selection and the menu reads the flag. Each
 * item click passes both states to selectTransportOption.
 */
package com.dalmenix.modernteacher.ui.screens.students

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
internal class TransportDropdownBox(
    private val transportExpanded: MutableState<Boolean>,
    private val modeOfTransport: MutableState<String>,
    private val transportOptions: List<String>,
) {
    @Composable
    fun ExposedDropdownMenuBoxScope.Content() {
        // Locale.ROOT keeps the upper-casing independent of the device language, so "bus" is shown
        // as "BUS". readOnly stops the user from typing into the field.
        OutlinedTextField(
            value = getModeOfTransport(modeOfTransport)
                .uppercase(Locale.ROOT),
            onValueChange = TransportFieldIgnoreChange,
            modifier = Modifier
                .fillMaxWidth()
                .menuAnchor(),
            trailingIcon = { TransportTrailingIcon(transportExpanded) },
            readOnly = true,
        )

        ExposedDropdownMenu(
            expanded = isTransportExpanded(transportExpanded),
            onDismissRequest = { closeTransportMenu(transportExpanded) },
        ) {
            // Items follow list order, and an empty list gives an empty menu.
            transportOptions.forEach { item ->
                DropdownMenuItem(
                    text = { TransportOptionText(item) },
                    onClick = {
                        selectTransportOption(item, modeOfTransport, transportExpanded)
                    },
                )
            }
        }
    }
}
