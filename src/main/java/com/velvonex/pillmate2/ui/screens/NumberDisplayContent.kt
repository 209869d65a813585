package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.velvonex.pillmate.R
import com.velvonex.pillmate2.ui.onboarding.PageDots

/* Composable content built around a single slot or page number; classId picks which one is shown. */
class NumberDisplayContent(val classId: Int, val number: Int) {
    @Composable
    operator fun invoke() {
        // classId 3 and every other unknown value end up in the edit icon branch.
        when (classId) {
            // number is the format argument of the string resource, for example slot 2 fills the
            // resource's placeholder with 2.
            0 -> { Text(text = stringResource(R.string.quick_take_slot, number))
            }
            // number is shown as is with a leading plus, so 3 renders as "+3".
            1 -> { Text(text = "+$number")
            }
            2 -> { PageDots(number)
            }
            else -> { val d = MaterialTheme.colorScheme; Icon(imageVector = Icons.Filled.Edit, contentDescription = stringResource(R.string.quick_take_slot_configure, number), modifier = Modifier.size(18.dp), tint = d.onSurfaceVariant)
            }
        }
    }
}
