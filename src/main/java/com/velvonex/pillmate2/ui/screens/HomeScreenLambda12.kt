/*
 * Renders one of a fixed set of composables chosen by an integer id, and wires every one of them
 * to the same click callback when the instance is invoked as a composable function. Most ids put a
 * label or icon slot defined outside this class inside a text button, icon button, filled button
 * or floating action button. Ids 4 and 13 build a top app bar whose navigation icon is a fresh
 * instance with id 5 or 12, so one callback drives the icon inside the bar. Ids 6 and 17 hand the
 * callback to a whole screen or dialog.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.velvonex.pillmate2.ui.components.notesModalButtonLabelOne
import com.velvonex.pillmate2.ui.components.notesModalButtonLabelTwo
import com.velvonex.pillmate2.ui.components.notesModalWideButtonLabel
import com.velvonex.pillmate2.ui.export.pdfExportNavigationIcon
import com.velvonex.pillmate2.ui.export.pdfExportTopBarTitle
import com.velvonex.pillmate2.ui.onboarding.MainOnboardingScreen

/* Composable content built around a single click callback; classId picks which one is shown. */
class HomeScreenLambda12(val classId: Int, val onClick: () -> Unit) {
    /**
     * The opt-in is required by the TopAppBar branches, which use an experimental Material 3 API.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // Every id renders something: any value outside 0 to 27, such as 28 or -1, lands in the
        // last branch and shows its text button.
        when (classId) {
            0 -> { TextButton(onClick = onClick, content = homeTextButtonLabelOne)
            }
            1 -> { TextButton(onClick = onClick, content = notesModalButtonLabelOne)
            }
            2 -> { TextButton(onClick = onClick, content = notesModalButtonLabelTwo)
            }
            // Only this branch stretches the button to the full available width; the other text
            // buttons keep their content-based size.
            3 -> { TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth(), content = notesModalWideButtonLabel)
            }
            // The navigation icon re-enters this class with id 5, so the icon button inside the
            // bar fires the same onClick as this instance.
            4 -> { TopAppBar(title = pdfExportTopBarTitle, navigationIcon = { HomeScreenLambda12(5, onClick)() })
            }
            5 -> { IconButton(onClick = onClick, content = pdfExportNavigationIcon)
            }
            // The callback is passed as the onboarding screen's only argument instead of being
            // attached to a button here.
            6 -> { MainOnboardingScreen(onClick)
            }
            7 -> { TextButton(onClick = onClick, content = homeTextButtonLabelTwo)
            }
            8 -> { IconButton(onClick = onClick, content = homeIconButtonIcon)
            }
            9 -> { TextButton(onClick = onClick, content = homeTextButtonLabelThree)
            }
            10 -> { TextButton(onClick = onClick, content = homeTextButtonLabelFour)
            }
            11 -> { TextButton(onClick = onClick, content = homeTextButtonLabelFive)
            }
            12 -> { IconButton(onClick = onClick, content = homeNavigationIcon)
            }
            // Same pairing as id 4, but the navigation icon is built through id 12.
            13 -> { TopAppBar(title = homeTopBarTitle, navigationIcon = { HomeScreenLambda12(12, onClick)() })
            }
            // The container color is read from the current theme at composition, so the button
            // follows the theme's primary color.
            14 -> { val c = MaterialTheme.colorScheme; FloatingActionButton(onClick = onClick, containerColor = c.primary, content = homeFabContent )
            }
            15 -> { TextButton(onClick = onClick, content = homeTextButtonLabelSix)
            }
            16 -> { TextButton(onClick = onClick, content = homeTextButtonLabelSeven)
            }
            // The callback is the dialog's only argument here.
            17 -> { AboutDialog(onClick)
            }
            18 -> { TextButton(onClick = onClick, content = homeTextButtonLabelEight)
            }
            // This is the only filled Button among the branches; every other plain label branch
            // uses TextButton.
            19 -> { Button(onClick = onClick, content = homeButtonLabel)
            }
            20 -> { TextButton(onClick = onClick, content = homeTextButtonLabelNine)
            }
            21 -> { TextButton(onClick = onClick, content = homeTextButtonLabelTen)
            }
            22 -> { TextButton(onClick = onClick, content = homeTextButtonLabelEleven)
            }
            23 -> { TextButton(onClick = onClick, content = homeTextButtonLabelTwelve)
            }
            24 -> { TextButton(onClick = onClick, content = homeTextButtonLabelThirteen)
            }
            25 -> { TextButton(onClick = onClick, content = homeTextButtonLabelFourteen)
            }
            26 -> { TextButton(onClick = onClick, content = homeTextButtonLabelFifteen)
            }
            27 -> { TextButton(onClick = onClick, content = homeTextButtonLabelSixteen)
            }
            else -> { TextButton(onClick = onClick, content = homeTextButtonLabelSeventeen)
            }
        }
    }
}
