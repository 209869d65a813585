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
class HomeScreenLambda14(val classId: Int, val f0: Int) {
    @Composable
    operator fun invoke() {
        // classId 3 and every other unknown value end up in the edit icon branch.
        when (classId) {
            // f0 is the format argument of the string resource, for example slot 2 fills the
            // resource's placeholder with 2.
            0 -> { Text(text = stringResource(R.string.quick_take_slot, f0))
            }
            // f0 is shown as is with a leading plus, so 3 renders as "+3".
            1 -> { Text(text = "+$f0")
            }
            2 -> { PageDots(f0)
            }
            else -> { val d = MaterialTheme.colorScheme; Icon(imageVector = Icons.Filled.Edit, contentDescription = stringResource(R.string.quick_take_slot_configure, f0), modifier = Modifier.size(18.dp), tint = d.onSurfaceVariant)
            }
        }
    }
}
