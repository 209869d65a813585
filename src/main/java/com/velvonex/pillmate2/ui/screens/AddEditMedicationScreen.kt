/*
 * Builds the Compose form that creates a new medication or edits a stored one, along with the
 * pickers and cards the form uses. AddEditMedicationScreen keeps every field as remembered state
 * and fills it from MedicationRepository whenever medicationId changes. On Save it checks the name
 * and time, copies the fields onto the loaded medication (or a fresh one), saves it, and then
 * schedules or cancels its reminder before navigating back. The dialogs for emoji search, HSV
 * colour and end date only report a choice through callbacks. The screen then adds any new colour
 * or emoji to its own lists so that choice stays selectable. The remaining composables and
 * toHexLabel handle layout and display.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.model.MedicationType
import com.velvonex.pillmate2.notifications.ReminderScheduler
import com.velvonex.pillmate2.ui.components.ImagePickerSection
import com.velvonex.pillmate2.ui.quicktake.LinkedMedicationSelector
import com.github.skydoves.colorpicker.compose.HsvColorPicker
import com.github.skydoves.colorpicker.compose.rememberColorPickerController
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Starting swatches for the colour section. The screen copies them into its own mutable list, so
 * this list never changes. The first entry is the colour of a new medication, and the list order
 * is the order the swatches appear, five to a row.
 */
val defaultColorPalette = listOf(
    Color(0xFF2563EB),
    Color(0xFF38BDF8),
    Color(0xFF22D3EE),
    Color(0xFF34D399),
    Color(0xFF10B981),
    Color(0xFF84CC16),
    Color(0xFFFACC15),
    Color(0xFFF97316),
    Color(0xFFFB7185),
    Color(0xFFEC4899),
    Color(0xFF8B5CF6),
    Color(0xFF6366F1),
    Color(0xFF3B82F6),
    Color(0xFF64748B),
    Color(0xFF94A3B8)
)

/**
 * Each entry pairs a symbol with keywords in Spanish and English. EmojiPickerDialog matches the
 * search text against these keywords, and the order decides both which symbols reach
 * featuredEmojis and which matches are listed first.
 */
val emojiLibrary = listOf(
    EmojiOption("\ud83d\udc8a", listOf("medicina", "pastilla", "pill", "remedio", "medicine", "tablet", "remedy")),
    EmojiOption("\u2695\ufe0f", listOf("m\u00e9dico", "salud", "cruz", "doctor", "health", "cross")),
    EmojiOption("\ud83e\ude79", listOf("curita", "vendaje", "herida", "plaster", "bandage", "wound")),
    EmojiOption("\ud83e\udec0", listOf("coraz\u00f3n", "\u00f3rgano", "cardio", "heart", "organ")),
    EmojiOption("\ud83e\udde0", listOf("cerebro", "mente", "brain", "mind")),
    EmojiOption("\ud83e\ude78", listOf("sangre", "donaci\u00f3n", "blood", "donation")),
    EmojiOption("\ud83e\uddea", listOf("laboratorio", "prueba", "qu\u00edmica", "lab", "test", "chemistry")),
    EmojiOption("\ud83d\udecc", listOf("descanso", "reposo", "cama", "rest", "bed")),
    EmojiOption("\ud83c\udf21\ufe0f", listOf("term\u00f3metro", "fiebre", "thermometer", "fever")),
    EmojiOption("\ud83d\udca4", listOf("descanso", "sue\u00f1o", "rest", "sleep")),
    EmojiOption("\ud83d\udcaf", listOf("logro", "meta", "perfecto", "achievement", "goal", "perfect")),
    EmojiOption("\u2b50", listOf("estrella", "destacado", "star", "highlight")),
    EmojiOption("\ud83d\udfe2", listOf("c\u00edrculo", "verde", "circle", "green")),
    EmojiOption("\ud83d\udd35", listOf("c\u00edrculo", "azul", "circle", "blue")),
    EmojiOption("\ud83d\udfe1", listOf("c\u00edrculo", "amarillo", "circle", "yellow")),
    EmojiOption("\ud83d\udfe3", listOf("c\u00edrculo", "morado", "circle", "purple")),
    EmojiOption("\ud83d\udfe0", listOf("c\u00edrculo", "naranja", "circle", "orange")),
    EmojiOption("\ud83d\udfe4", listOf("c\u00edrculo", "marr\u00f3n", "circle", "brown")),
    EmojiOption("\u26ab", listOf("c\u00edrculo", "negro", "circle", "black")),
    EmojiOption("\u26aa", listOf("c\u00edrculo", "blanco", "circle", "white")),
    EmojiOption("\ud83d\udd3a", listOf("tri\u00e1ngulo", "alerta", "triangle", "alert")),
    EmojiOption("\ud83d\udd3b", listOf("tri\u00e1ngulo", "bajar", "triangle", "down")),
    EmojiOption("\ud83d\udd38", listOf("rombo", "destacado", "diamond", "highlight")),
    EmojiOption("\ud83d\udd39", listOf("rombo", "info", "diamond")),
    EmojiOption("\u2600\ufe0f", listOf("sol", "d\u00eda", "energ\u00eda", "sun", "day", "energy")),
    EmojiOption("\ud83c\udf00", listOf("disperso", "viento", "high", "scattered", "wind")),
    EmojiOption("\ud83c\udf19", listOf("luna", "noche", "descanso", "moon", "night", "rest")),
    EmojiOption("\u23f0", listOf("alarma", "hora", "alarm", "time")),
    EmojiOption("\ud83d\udcc5", listOf("calendario", "agenda", "calendar")),
    EmojiOption("\u2705", listOf("completado", "listo", "done", "ready")),
    EmojiOption("\u26a0\ufe0f", listOf("alerta", "precauci\u00f3n", "alert", "caution")),
    EmojiOption("\ud83c\udfaf", listOf("objetivo", "meta", "target", "goal")),
    EmojiOption("\ud83e\uddd8", listOf("relax", "meditaci\u00f3n", "meditation")),
    EmojiOption("\ud83d\udeb6", listOf("caminar", "actividad", "walk", "activity")),
    EmojiOption("\ud83c\udfc3", listOf("correr", "ejercicio", "run", "exercise")),
    EmojiOption("\ud83d\udcaa", listOf("fuerza", "\u00e1nimo", "strength", "mood")),
    EmojiOption("\ud83d\ude34", listOf("dormir", "descanso", "sleep", "rest")),
    EmojiOption("\ud83e\udd27", listOf("alergia", "resfriado", "allergy", "cold")),
    EmojiOption("\ud83e\uddde", listOf("genio", "deseo", "genie", "wish")),
    EmojiOption("\u2349", listOf("null", "symbol")),
    EmojiOption("\u25d5", listOf("3/4", "tres cuartos", "three quarters")),
    EmojiOption("\u25d2", listOf("1/2", "media", "half")),
    EmojiOption("\u25d4", listOf("1/4", "un cuarto", "quarter")),
    EmojiOption("\ud836\udde4", listOf("retroceso", "vuelta", "back", "return")),
    EmojiOption("\u25d4", listOf("1/4", "un cuarto", "quarter")),
    EmojiOption("\u25d4", listOf("1/4", "un cuarto", "quarter")),
    EmojiOption("\ud80c\udc1a", listOf("viajero", "caminante", "traveller", "walker")),
    EmojiOption("\u2622", listOf("nuke", "bomb"))
)

/**
 * Symbols for the quick-pick grid: the first 20 distinct symbols of emojiLibrary in list order, so
 * a symbol listed more than once counts once. Element 0 is the emoji of a new medication.
 */
val featuredEmojis = emojiLibrary
    .map(EmojiOption::symbol)
    .distinct()
    .take(20)

/**
 * Maps each day key saved in scheduleDays to its short label resource. mapOf keeps insertion
 * order, so the chips appear in this order. The keys, not the translated labels, are what gets
 * stored.
 */
val daysOfWeek = mapOf(
    "L" to R.string.day_short_mon,
    "M" to R.string.day_short_tue,
    "X" to R.string.day_short_wed,
    "J" to R.string.day_short_thu,
    "V" to R.string.day_short_fri,
    "S" to R.string.day_short_sat,
    "D" to R.string.day_short_sun
)

/**
 * A null medicationId opens an empty form for a new medication. onNavigateBack runs from the back
 * arrow and after a save has finished.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun AddEditMedicationScreen(
    repository: MedicationRepository,
    medicationId: String? = null,
    onNavigateBack: () -> Unit,
) {
    // Used for type labels, image saving and reminder scheduling, so it must be read during
    // composition.
    val context = LocalContext.current
    // Tied to this composition; photo saving and history reloads run in it and are cancelled when
    // the screen leaves.
    val scope = rememberCoroutineScope()
    // A remembered mutable copy, so colours added from a loaded medication or the custom picker
    // stay listed for the life of the screen without touching defaultColorPalette.
    val colorPalette = remember { mutableStateListOf<Color>().apply { addAll(defaultColorPalette) } }
    // Same idea for emojis; emojis taken from a loaded medication or the full picker are inserted
    // at index 0 so they appear first.
    val emojiOptions = remember { mutableStateListOf<String>().apply { addAll(featuredEmojis) } }
    var name by remember { mutableStateOf("") }
    var notes by remember { mutableStateOf("") }
    // Starts as the localized label of MedicationType.DEFAULT. The text field edits it freely, and
    // Save passes it through MedicationType.fromStored and falls back to the text itself when that
    // returns null.
    var typeLabel by remember {
        val stored = MedicationType.DEFAULT.stored
        val type = MedicationType.fromStored(stored)
        val label = type?.let { context.getString(it.labelRes) }
        // Fall back to the stored value when there is no translated label
        mutableStateOf(if (type == null || label.equals(type.stored, ignoreCase = true)) stored else label ?: stored)
    }
    // A new medication gets the first swatch; the load effect replaces it when the stored
    // medication has a colour.
    var selectedColor by remember { mutableStateOf(colorPalette.first()) }
    var selectedEmoji by remember { mutableStateOf(emojiOptions.first()) }
    // A photo shown instead of the emoji, and whether its camera/gallery menu is open.
    var photoPath by remember { mutableStateOf<String?>(null) }
    var showImageOptions by remember { mutableStateOf(false) }
    // Dose, hour and minute are kept as the raw typed strings and are checked only when Save is
    // pressed; the defaults give 08:00 with dose 1.
    var dose by remember { mutableStateOf("1") }
    var hour by remember { mutableStateOf("08") }
    var minute by remember { mutableStateOf("00") }
    // Holds the daysOfWeek keys of the chips that are on; it is saved as a list in whatever order
    // the set iterates.
    var days by remember { mutableStateOf(setOf<String>()) }
    var notificationsEnabled by remember { mutableStateOf(false) }
    // The record read by the load effect. Save copies the form onto it so fields the form does not
    // show are kept, and its id is used to keep a medication from being linked to itself.
    var loadedMedication by remember { mutableStateOf<Medication?>(null) }
    // Id of the medication this one is linked under, or null when it stands alone.
    var parentId by remember { mutableStateOf<String?>(null) }
    var showLinkMenu by remember { mutableStateOf(false) }
    var showEmojiPicker by remember { mutableStateOf(false) }
    var emojiQuery by remember { mutableStateOf("") }
    var showCustomColorPicker by remember { mutableStateOf(false) }
    // Millisecond value from the date picker; hasEndDate decides whether it is saved.
    var endDate by remember { mutableStateOf<Long?>(null) }
    var hasEndDate by remember { mutableStateOf(false) }
    var showDatePicker by remember { mutableStateOf(false) }
    // Intake entries shown in the History section; empty for a new medication.
    var history by remember { mutableStateOf<List<HistoryEntry>>(emptyList()) }
    // Message from the last failed Save; null hides it.
    var formError by remember { mutableStateOf<String?>(null) }
    var showHistory by remember { mutableStateOf(false) }
    // True while a save coroutine is running; the Save click ignores valid taps while it is set.
    var isSaving by remember { mutableStateOf(false) }

    // Restarts whenever medicationId changes. It loads history apart from the record, so the form
    // fills even if getHistory is slow.
    LaunchedEffect(medicationId) {
        history = if (medicationId == null) emptyList() else repository.getHistory(medicationId)
    }

    // Copies a stored medication into the form. Because it reruns when medicationId changes,
    // anything typed before the load finishes is overwritten.
    LaunchedEffect(medicationId) {
        if (medicationId == null) {
            return@LaunchedEffect
        }
        // If no medication is found, the form keeps its defaults and loadedMedication stays
        // null.
        val medication = repository.getById(medicationId) ?: return@LaunchedEffect
        loadedMedication = medication
        parentId = medication.parentMedicationId
        name = medication.name
        notes = medication.description.orEmpty()
        // A recognized type shows its localized label and an unknown one shows the raw stored
        // text; Save maps the label back through fromStored.
        val type = MedicationType.fromStored(medication.type)
        typeLabel = type?.let { context.getString(it.labelRes) } ?: medication.type
        val color: Color? = medication.color
        if (color != null) {
            // A stored colour missing from the palette is appended so its swatch exists and shows
            // as selected.
            if (color !in colorPalette) {
                colorPalette.add(color)
            }
            selectedColor = color
        }
        // Inserted at index 0 so the medication's own emoji leads the quick-pick grid.
        if (medication.emoji !in emojiOptions) {
            emojiOptions.add(0, medication.emoji)
        }
        selectedEmoji = medication.emoji
        // The path is kept only when usePhotoInstead is true, so a path stored with that flag off
        // is dropped and Save writes null.
        photoPath = medication.photoPath?.takeIf { medication.usePhotoInstead }
        dose = medication.dose
        // Splits "HH:MM" into its parts. For example, "9" gives hour "9" and minute "00", and a
        // null scheduleTime gives the 08:00 defaults.
        val parts = medication.scheduleTime?.split(":").orEmpty()
        hour = parts.getOrElse(0) { "08" }
        minute = parts.getOrElse(1) { "00" }
        days = medication.scheduleDays.toSet()
        notificationsEnabled = medication.reminderEnabled
        endDate = medication.endDate
        hasEndDate = medication.endDate != null
    }

    // Based on the id alone, so an id with no stored record still shows the Edit title and the
    // Update label.
    val isEditing = medicationId != null

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (isEditing) "Edit medication" else "New medication") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                    }
                }
            )
        },
        floatingActionButton = {
            val saveScope = rememberCoroutineScope()
            ExtendedFloatingActionButton(
                onClick = {
                    val trimmedName = name.trim()
                    val hourValue = hour.trim().toIntOrNull()?.takeIf { it in 0..23 }
                    val minuteValue = minute.trim().toIntOrNull()?.takeIf { it in 0..59 }
                    if (trimmedName.isEmpty()) {
                        // Name is checked first, so a blank name hides any time error until it is
                        // filled.
                        formError = "Name is required"
                    } else if (hourValue == null || minuteValue == null) {
                        // Reached when either field does not parse or is out of range. For
                        // example, "24" or "7a" for the hour gives null and lands here, while " 7"
                        // trims to 7 and is accepted.
                        formError = "Enter a valid time"
                    } else if (!isSaving) {
                        // A valid attempt clears the message before saving, even if saving later
                        // fails.
                        formError = null
                        // Set before launch so a second tap during the save fails the !isSaving
                        // check; invokeOnCompletion clears it whether the coroutine finishes,
                        // throws or is cancelled.
                        isSaving = true
                        saveScope.launch {
                            // Editing starts from the loaded medication, so the fields the form
                            // does not show are kept; a new one gets medicationId or a random id.
                            // An empty dose is saved as 1. endDate stays in state while the switch
                            // is off, so turning it back on restores the earlier date, but it is
                            // saved only while hasEndDate is true.
                            val medication = (loadedMedication ?: Medication(
                                id = medicationId ?: java.util.UUID.randomUUID().toString(),
                                name = trimmedName, dose = "", type = "", color = selectedColor, emoji = selectedEmoji,
                                scheduleTime = null, scheduleDays = emptyList()
                            )).copy(
                                name = trimmedName,
                                type = MedicationType.fromStored(typeLabel)?.stored ?: typeLabel,
                                color = selectedColor,
                                emoji = selectedEmoji,
                                dose = dose.trim().ifEmpty { "1" },
                                scheduleTime = String.format(Locale.ROOT, "%02d:%02d", hourValue, minuteValue),
                                scheduleDays = days.toList(),
                                reminderEnabled = notificationsEnabled,
                                parentMedicationId = parentId,
                                photoPath = photoPath,
                                usePhotoInstead = photoPath != null,
                                description = notes.trim(),
                                endDate = if (hasEndDate) endDate else null
                            )
                            // The reminder work happens after this suspending save, using the same
                            // medication object.
                            repository.saveMedication(medication)
                            if (medication.reminderEnabled) {
                                // Rescheduling uses the saved medication, so edited time, days or
                                // end date are what the scheduler receives.
                                ReminderScheduler.scheduleReminder(context, medication)
                            } else {
                                // Cancelling by id means that turning reminders off while editing
                                // clears any reminder set earlier for this medication.
                                ReminderScheduler.cancelReminder(context, medication.id)
                            }
                            // onNavigateBack runs only after saveMedication returns, so the screen stays
                            // open if saving throws.
                            onNavigateBack()
                        }.invokeOnCompletion { isSaving = false }
                    }
                }
            ) {
                Icon(imageVector = Icons.Filled.Check, contentDescription = null)
                Spacer(modifier = Modifier.width(8.dp))
                // The label follows isEditing, matching the top bar title.
                Text(if (isEditing) "Update" else "Save")
            }
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Shows the raw hour and minute strings, so typing "7" and "5" previews "7:5". Save
            // formats that as "07:05".
            MedicationPreviewCard(
                emoji = selectedEmoji,
                name = name,
                time = "$hour:$minute",
                color = selectedColor
            )

            // The error shows only after a save attempt with an empty name or an invalid time and is cleared by the
            // next valid attempt.
            formError?.let { Text(it, color = MaterialTheme.colorScheme.error) }

            // Name, notes, type and dose share one card; each field writes straight into its state
            // variable.
            FormSection {
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = { Text("Name") },
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = notes,
                    onValueChange = { notes = it },
                    label = { Text("Notes") },
                    modifier = Modifier.fillMaxWidth()
                )
                // Free text; any value is accepted and saved as written when fromStored does not
                // recognize it.
                OutlinedTextField(
                    value = typeLabel,
                    onValueChange = { typeLabel = it },
                    label = { Text("Type") },
                    modifier = Modifier.fillMaxWidth()
                )
                // The number keyboard is only a hint, so any text can be entered. Save trims the
                // value and stores "1" when it is empty.
                OutlinedTextField(
                    value = dose,
                    onValueChange = { dose = it },
                    label = { Text("Dose") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth()
                )
            }

            // The subtitle repeats the selected symbol; tapping a grid item only changes
            // selectedEmoji.
            SectionCard(title = "Icon", subtitle = selectedEmoji) {
                EmojiQuickPickGrid(
                    emojis = emojiOptions,
                    selectedEmoji = selectedEmoji,
                    onEmojiSelected = { selectedEmoji = it }
                )
                // Opens EmojiPickerDialog, which is composed near the end of the Scaffold body.
                TextButton(onClick = { showEmojiPicker = true }) { Text("More emojis") }
            }

            SectionCard(title = "Photo", subtitle = "") {
                // The image callback saves the picked uri through saveMedicationImage and updates
                // photoPath only when that call returns non-null. Removing clears the path and
                // closes the menu. "new" stands in for the id before one exists.
                ImagePickerSection(
                    photoPath,
                    showImageOptions,
                    { uri -> scope.launch { saveMedicationImage(context, uri, medicationId)?.let { photoPath = it } } },
                    { photoPath = null; showImageOptions = false },
                    { showImageOptions = it },
                    medicationId ?: "new"
                )
            }

            // The subtitle is the hex text of the selected colour, for example "#FF8000".
            SectionCard(title = "Color", subtitle = selectedColor.toHexLabel()) {
                ColorPaletteSection(
                    colors = colorPalette,
                    selectedColor = selectedColor,
                    onColorSelected = { selectedColor = it }
                )
                // Opens CustomColorPickerDialog; its result is appended to the palette if it is
                // not already there.
                TextButton(onClick = { showCustomColorPicker = true }) { Text("Custom color") }
            }

            // The subtitle uses the raw strings, like the preview card.
            SectionCard(title = "Schedule", subtitle = "$hour:$minute") {
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // No length or range limit while typing; an out-of-range hour is reported only
                    // on Save.
                    OutlinedTextField(
                        value = hour,
                        onValueChange = { hour = it },
                        label = { Text("HH") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        modifier = Modifier.weight(1f)
                    )
                    OutlinedTextField(
                        value = minute,
                        onValueChange = { minute = it },
                        label = { Text("MM") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        modifier = Modifier.weight(1f)
                    )
                }
                // Chips wrap onto extra rows on narrow screens.
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each chip toggles its key in or out of the days set, for example {"L"} plus
                    // "M" gives {"L","M"}.
                    daysOfWeek.forEach { (day, labelRes) ->
                        FilterChip(
                            selected = day in days,
                            onClick = { days = if (day in days) days - day else days + day },
                            label = { Text(stringResource(id = labelRes)) }
                        )
                    }
                }
            }

            // Linking makes this medication a strength of another one; saving orders the family by
            // dose. Only medications that are no one's child can be picked.
            val allMedications by repository.medications.collectAsState()
            // Null for an unsaved medication with no id, in which case no candidate is excluded.
            val ownId = loadedMedication?.id ?: medicationId
            SectionCard(title = stringResource(R.string.med_form_combine), subtitle = stringResource(R.string.med_form_combine_hint)) {
                Box {
                    Column(modifier = Modifier.clickable { showLinkMenu = true }) {
                        // Passes the linked medication, or null when unlinked or when the parent
                        // id is not in the current list.
                        LinkedMedicationSelector(allMedications.firstOrNull { it.id == parentId })
                    }
                    // Picking "no link" or a candidate sets parentId and closes the menu; nothing
                    // is stored until Save.
                    DropdownMenu(expanded = showLinkMenu, onDismissRequest = { showLinkMenu = false }) {
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.med_form_no_link)) },
                            onClick = { parentId = null; showLinkMenu = false }
                        )
                        // Offers only top-level medications other than this one, shown as "name
                        // (dose)". A medication that already has a parent cannot become a parent.
                        allMedications.filter { it.parentMedicationId == null && it.id != ownId }.forEach { candidate ->
                            DropdownMenuItem(
                                text = { Text(candidate.name + " (" + candidate.dose + ")") },
                                onClick = { parentId = candidate.id; showLinkMenu = false }
                            )
                        }
                    }
                }
            }

            SectionCard(title = "Options", subtitle = "") {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text("Reminders", modifier = Modifier.weight(1f))
                    // Only the saved flag changes here; Save then schedules or cancels the
                    // reminder to match.
                    Switch(checked = notificationsEnabled, onCheckedChange = { notificationsEnabled = it })
                }
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text("End date", modifier = Modifier.weight(1f))
                    // Turning this off keeps endDate in state; Save writes null while it is off.
                    Switch(checked = hasEndDate, onCheckedChange = { hasEndDate = it })
                }
                // The date button shows only while the switch is on.
                if (hasEndDate) {
                    TextButton(onClick = { showDatePicker = true }) {
                        // getDateInstance formats with the device's default locale, in UTC to match the picker's UTC-midnight value.
                        Text(endDate?.let { java.text.DateFormat.getDateInstance().apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.format(java.util.Date(it)) } ?: "Choose date")
                    }
                }
            }

            // The whole section is hidden while history is empty; the subtitle is the entry count.
            if (history.isNotEmpty()) {
                SectionCard(title = "History", subtitle = history.size.toString()) {
                    // Each time the list is opened it is reloaded from the repository, so entries
                    // added since the screen opened appear.
                    TextButton(onClick = {
                        showHistory = !showHistory
                        if (showHistory && medicationId != null) {
                            scope.launch { history = repository.getHistory(medicationId) }
                        }
                    }) {
                        Text(if (showHistory) "Hide" else "Show")
                    }
                    if (showHistory) {
                        // One line per entry, date then time, in list order.
                        history.forEach { entry -> Text("${entry.date} ${entry.time}", style = MaterialTheme.typography.bodyMedium) }
                    }
                }
            }

            // Room below the last section, so the floating Save button covers none of it.
            Spacer(modifier = Modifier.height(80.dp))
        }

        // The query lives in screen state, so reopening the dialog shows the last search.
        if (showEmojiPicker) {
            EmojiPickerDialog(
                query = emojiQuery,
                onQueryChange = { emojiQuery = it },
                onEmojiSelected = { emoji ->
                    if (emoji !in emojiOptions) {
                        emojiOptions.add(0, emoji)
                    }
                    selectedEmoji = emoji
                    showEmojiPicker = false
                },
                onDismiss = { showEmojiPicker = false }
            )
        }

        // Composed only while the flag is set, so each opening gets a fresh picker controller.
        if (showCustomColorPicker) {
            CustomColorPickerDialog(
                onDismiss = { showCustomColorPicker = false },
                onColorSelected = { color ->
                    if (color !in colorPalette) {
                        colorPalette.add(color)
                    }
                    selectedColor = color
                    showCustomColorPicker = false
                }
            )
        }

        // Composed only while the dialog is open.
        if (showDatePicker) {
            // Created when the dialog enters composition, so it opens on the current endDate.
            // Confirming without a selection stores null, while dismissing leaves endDate as it
            // was.
            val datePickerState = rememberDatePickerState(initialSelectedDateMillis = endDate)
            DatePickerDialog(
                onDismissRequest = { showDatePicker = false },
                confirmButton = {
                    TextButton(onClick = {
                        endDate = datePickerState.selectedDateMillis
                        showDatePicker = false
                    }) { Text("OK") }
                }
            ) {
                // Its selection lives in datePickerState until OK copies it into endDate.
                DatePicker(state = datePickerState)
            }
        }
    }
}

/**
 * Shows one swatch per colour, five to a row. A swatch counts as selected when its colour equals
 * selectedColor, and a click reports that colour.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ColorPaletteSection(
    colors: List<Color>,
    selectedColor: Color,
    onColorSelected: (Color) -> Unit
) {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        maxItemsInEachRow = 5
    ) {
        colors.forEach { color ->
            ColorSwatch(
                color = color,
                selected = color == selectedColor,
                onClick = { onColorSelected(color) }
            )
        }
    }
}

/**
 * A selected swatch gets the primary colour, a 3 dp border, elevation and a white check. Others
 * get a faint 1.5 dp outline. The hex label is the accessibility description.
 */
@Composable
fun ColorSwatch(
    color: Color,
    selected: Boolean,
    onClick: () -> Unit
) {
    val borderColor = if (selected) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.outline.copy(alpha = 0.4f)
    }
    Surface(
        onClick = onClick,
        modifier = Modifier
            .size(56.dp)
            .semantics { contentDescription = color.toHexLabel() },
        shape = CircleShape,
        color = color,
        tonalElevation = if (selected) 4.dp else 0.dp,
        shadowElevation = if (selected) 8.dp else 0.dp,
        border = BorderStroke(if (selected) 3.dp else 1.5.dp, borderColor)
    ) {
        if (selected) {
            Box(contentAlignment = Alignment.Center) {
                Icon(imageVector = Icons.Filled.Check, contentDescription = null, tint = Color.White)
            }
        }
    }
}

/**
 * OK reports the controller's current colour and leaves closing to the caller. Cancel or an
 * outside tap only calls onDismiss.
 */
@Composable
fun CustomColorPickerDialog(
    onDismiss: () -> Unit,
    onColorSelected: (Color) -> Unit
) {
    // Remembered for the life of this dialog; HsvColorPicker writes the chosen colour into it.
    val controller = rememberColorPickerController()
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onColorSelected(controller.selectedColor.value) }) { Text("OK") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel") }
        },
        title = { Text("Custom color") },
        text = {
            HsvColorPicker(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(300.dp),
                controller = controller
            )
        }
    )
}

/**
 * Searches emojiLibrary by symbol and keyword, plus a generated list of code points matched by
 * symbol only. Picking calls onEmojiSelected, and the caller closes the dialog.
 */
@Composable
fun EmojiPickerDialog(
    query: String,
    onQueryChange: (String) -> Unit,
    onEmojiSelected: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // Built once per dialog composition. The ranges hold 1850 code points in total, and each one
    // that converts is added with no keywords.
    val unicodeEmojis = remember {
        val ranges = listOf(
            0x1F600..0x1F64F,
            0x1F300..0x1F5FF,
            0x1F680..0x1F6FF,
            0x1F900..0x1F9FF,
            0x1FA70..0x1FAFF,
            0x2600..0x26FF,
            0x2700..0x27BF,
            0x1F1E6..0x1F1FF
        )
        val options = ArrayList<EmojiOption>()
        ranges.forEach { range ->
            for (codePoint in range) {
                // Character.toChars throws for a code point that is not valid; such a value is
                // skipped and the loop continues.
                try {
                    val symbol = String(Character.toChars(codePoint))
                    if (symbol.isNotEmpty() && !Character.isISOControl(codePoint)) {
                        options.add(EmojiOption(symbol, emptyList()))
                    }
                } catch (e: Exception) {
                }
            }
        }
        // Returns the list typed as read-only.
        options as List<EmojiOption>
    }
    // Recomputed only when the query changes, so the generated list is not rebuilt on each
    // keystroke.
    val filtered = remember(query, unicodeEmojis) {
        // Trimmed and lowercased with Locale.ROOT, so the match does not depend on the device
        // language.
        val normalized = query.trim().lowercase(Locale.ROOT)
        // An empty query lists the whole library first, then every generated symbol.
        if (normalized.isEmpty()) {
            emojiLibrary + unicodeEmojis
        } else {
            val fromLibrary = emojiLibrary.filter { option ->
                option.symbol.contains(normalized) ||
                    option.keywords.any { it.contains(normalized, ignoreCase = true) }
            }
            // Generated entries have no keywords, so they match only when the query itself is a
            // symbol they contain.
            val fromUnicode = unicodeEmojis.filter { it.symbol.contains(normalized) }
            (fromLibrary + fromUnicode).distinctBy { it.symbol }
        }
    }
    // The only button closes the dialog; choosing a symbol happens in the grid.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("Close") }
        },
        title = { Text("Emoji") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                // Columns are at least 48 dp wide, and the fixed 320 dp height gives the lazy grid
                // a bounded height inside the dialog column.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(48.dp),
                    modifier = Modifier.height(320.dp)
                ) {
                    // Each cell passes its symbol to onEmojiSelected when tapped.
                    items(filtered) { option ->
                        Box(
                            modifier = Modifier
                                .size(48.dp)
                                .clickable { onEmojiSelected(option.symbol) },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(text = option.symbol, fontSize = 24.sp)
                        }
                    }
                }
            }
        }
    )
}

/**
 * Shows one round 48 dp button per emoji, five to a row. The one equal to selectedEmoji uses
 * primaryContainer, and a tap reports that emoji.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun EmojiQuickPickGrid(
    emojis: List<String>,
    selectedEmoji: String,
    onEmojiSelected: (String) -> Unit
) {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        maxItemsInEachRow = 5
    ) {
        emojis.forEach { emoji ->
            val selected = emoji == selectedEmoji
            Surface(
                onClick = { onEmojiSelected(emoji) },
                modifier = Modifier.size(48.dp),
                shape = CircleShape,
                color = if (selected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surface
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text(text = emoji, fontSize = 24.sp)
                }
            }
        }
    }
}

/**
 * A rounded, translucent card that stacks its content with 12 dp gaps; it is the same card as
 * SectionCard without a heading.
 */
@Composable
fun FormSection(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            content()
        }
    }
}

/**
 * Live summary of the form: the emoji, the name cut to one line with an ellipsis, and the time,
 * bordered in the chosen colour. The fixed 88 dp height keeps its size steady while typing.
 */
@Composable
fun MedicationPreviewCard(
    emoji: String,
    name: String,
    time: String,
    color: Color
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(88.dp),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        border = BorderStroke(2.dp, color)
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = emoji, fontSize = 28.sp)
            Spacer(modifier = Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Center) {
                Text(name, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(time, style = MaterialTheme.typography.bodyMedium, maxLines = 1)
            }
        }
    }
}

/**
 * A card with a bold title and a subtitle above its content. An empty subtitle still takes a text
 * line.
 */
@Composable
fun SectionCard(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String,
    content: @Composable () -> Unit
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Column {
                Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                Text(subtitle, style = MaterialTheme.typography.bodyMedium)
            }
            content()
        }
    }
}

/**
 * Scales each 0..1 channel to 0..255, rounds it and prints two hex digits per channel; alpha is
 * left out. For example, red 1.0, green 0.5, blue 0 gives 255, 128, 0, which prints as "#FF8000".
 */
fun Color.toHexLabel(): String = String.format("#%02X%02X%02X", (red * 255).roundToInt(), (green * 255).roundToInt(), (blue * 255).roundToInt())
