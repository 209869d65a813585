/*
 * Runs a four-page first-launch tutorial from one pager state. MainOnboardingScreen maps each page
 * index to an OnboardingPage with its texts and a demo lambda. OnboardingPage measures the space,
 * chooses a side-by-side or stacked layout, and calls the lambda with the width and height it
 * gives the demo. The demos run on in-memory sample data built from sampleMeds and privacyFacts. A
 * page's active flag, true only for the current page, switches on the clock interaction and the
 * privacy animation; onFinished, called by Skip and by the last page's button, is the only way
 * out.
 */
package com.velvonex.pillmate2.ui.onboarding

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.ui.timeline.RhythmClock
import java.time.LocalDate
import kotlinx.coroutines.launch

/**
 * Drives the pager, the step label, the last-page test and the dots. The page when names 0 to 2
 * and sends every other index to the privacy page, so a higher count would show that page again.
 */
private const val ONBOARDING_PAGE_COUNT = 4

/**
 * The list index orders the cards and staggers each medication's sample times.
 */
private val sampleMeds = listOf(
    SampleMed("Vitamin D", "☀️", Color(0xFFFFB300)),
    SampleMed("Omega 3", "🐟", Color(0xFF29B6F6)),
    SampleMed("Melatonin", "🌙", Color(0xFF7E57C2)),
)

/**
 * Each fact pairs an icon with title and text string resources; its index sets its entrance delay
 * in PrivacyDemo.
 */
private val privacyFacts = listOf(
    PrivacyFact(Icons.Filled.PhoneAndroid, R.string.onboarding_privacy_local_title, R.string.onboarding_privacy_local_text),
    PrivacyFact(Icons.Filled.Lock, R.string.settings_app_lock, R.string.settings_setup_pin_desc),
    PrivacyFact(Icons.Filled.Key, R.string.backup_password_title, R.string.backup_password_hint),
)

/** Demo doses of the sample medications; ids carry the "demo-" prefix and nothing is stored. */
private fun sampleEntries(days: Int): List<HistoryEntry> {
    // Builds three entries per day for the given number of days back from today, newest day first,
    // so sampleEntries(7) gives 21 entries and zero gives none.
    val today = LocalDate.now()
    return (0 until days).flatMap { dayOffset ->
        val day = today.minusDays(dayOffset.toLong())
        // The hour is 8 + 6 × index, plus 1 on odd offsets; the minute is (13 × offset + 20 ×
        // index) mod 60. Offset 0, index 2 gives 20:40; offset 1, index 0 gives 09:13; offset 3,
        // index 1 gives 15:59. Hours stay between 8 and 21, so every time falls on its own day.
        sampleMeds.mapIndexed { index, med ->
            val time = day.atTime(8 + index * 6 + dayOffset % 2, (dayOffset * 13 + index * 20) % 60)
            // The id is unique per day and medication, while medicationId is shared by one
            // medication's entries across days; date is the ISO-8601 form of the day.
            HistoryEntry(
                id = "demo-$dayOffset-$index",
                medicationId = "demo-$index",
                medicationName = med.name,
                time = "%02d:%02d".format(time.hour, time.minute),
                date = day.toString(),
                color = med.color,
                emoji = med.emoji,
                timestamp = time,
            )
        }
    }
}

/**
 * The first-launch tutorial: four pages with an interactive demo each. Skip finishes at once, Next
 * moves on and Start on the last page finishes.
 */
@Composable
fun MainOnboardingScreen(onFinished: () -> Unit) {
    // The pager reads its page count from a lambda; the pages are 0 to 3.
    val pagerState = rememberPagerState { ONBOARDING_PAGE_COUNT }
    val scope = rememberCoroutineScope()
    // Recomputed on each recomposition, so the button's label and action follow swipes as well as
    // taps.
    val isLastPage = pagerState.currentPage == ONBOARDING_PAGE_COUNT - 1
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .padding(horizontal = 24.dp, vertical = 16.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                // Skip ends the tutorial at once, the same call the last page's button makes.
                TextButton(onClick = onFinished) { Text(stringResource(R.string.onboarding_skip)) }
            }
            // weight(1f) gives the pager all the height left between the Skip row and the bottom
            // row.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f).fillMaxWidth(),
                pageSpacing = 24.dp
            ) { page ->
                val active = page == pagerState.currentPage
                // page + 1 makes the first page read as step 1 of 4.
                val step = stringResource(R.string.onboarding_step, page + 1, ONBOARDING_PAGE_COUNT)
                when (page) {
                    // TapDemo uses only the width, the clock pages pass both sides through
                    // clockSize, and the privacy page ignores them. The privacy page's empty hint
                    // is hidden by OnboardingPageText.
                    0 -> OnboardingPage(
                        step, stringResource(R.string.onboarding_tap_title),
                        stringResource(R.string.onboarding_tap_body), stringResource(R.string.quick_sheet_subtitle)
                    ) { width, _ -> TapDemo(width) }
                    1 -> OnboardingPage(
                        step, stringResource(R.string.onboarding_day_title),
                        stringResource(R.string.onboarding_day_body), stringResource(R.string.clock_hint_dot)
                    ) { width, height -> DayClockDemo(clockSize(width, height), active) }
                    2 -> OnboardingPage(
                        step, stringResource(R.string.onboarding_week_title),
                        stringResource(R.string.onboarding_week_body), stringResource(R.string.clock_hint_bar)
                    ) { width, height -> WeekClockDemo(clockSize(width, height), active) }
                    else -> OnboardingPage(
                        step, stringResource(R.string.onboarding_privacy_title),
                        stringResource(R.string.onboarding_privacy_body), ""
                    ) { _, _ -> PrivacyDemo(active) }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                PageDots(pagerState.currentPage)
                Spacer(modifier = Modifier.weight(1f))
                // animateScrollToPage suspends, so Next launches it in the remembered scope; on
                // the last page the same button calls onFinished.
                Button(onClick = {
                    if (isLastPage) onFinished()
                    else scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                }) {
                    Text(stringResource(if (isLastPage) R.string.onboarding_start else R.string.onboarding_next))
                }
            }
        }
    }
}

/**
 * Takes the shorter side less 64 dp, kept within 140 to 260 dp. A 300 dp side gives 236, 180 gives
 * 116 raised to 140, and 500 gives 436 cut to 260.
 */
private fun clockSize(width: Dp, height: Dp): Dp = (minOf(width, height) - 64.dp).coerceIn(140.dp, 260.dp)

/** One page: the demo stage beside the texts when wider than tall, above them otherwise. */
@Composable
private fun OnboardingPage(
    step: String,
    title: String,
    body: String,
    hint: String,
    stage: @Composable (Dp, Dp) -> Unit
) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        val availableWidth = maxWidth
        val availableHeight = maxHeight
        // Only a strictly wider area goes side by side; a square area stacks. Side by side, the
        // stage gets (width − 24 dp) / 2, half of what remains beside the 24 dp gap, at full
        // height. Stacked, 46% of a 700 dp height gives 322 dp, 900 dp gives 414 cut to 360, and
        // 350 dp gives 161 raised to 190.
        if (availableWidth > availableHeight) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                DemoStage(
                    modifier = Modifier.weight(1f).fillMaxHeight(),
                    content = { stage((availableWidth - 24.dp) / 2, availableHeight) }
                )
                // The texts scroll on their own here while the stage keeps the full height.
                OnboardingPageText(step, title, body, hint, Modifier.weight(1f).verticalScroll(rememberScrollState()))
            }
        } else {
            // The stage takes 46% of the height, kept within 190 to 360 dp.
            val stageHeight = (availableHeight * 0.46f).coerceIn(190.dp, 360.dp)
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // heightIn sets only a minimum, so the stage can grow past stageHeight, while the
                // demo is still told stageHeight.
                DemoStage(
                    modifier = Modifier.fillMaxWidth().heightIn(min = stageHeight),
                    content = { stage(availableWidth, stageHeight) }
                )
                OnboardingPageText(step, title, body, hint, Modifier.fillMaxWidth())
            }
        }
    }
}

@Composable
private fun OnboardingPageText(step: String, title: String, body: String, hint: String, modifier: Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(text = step, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge)
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall
        )
        Text(text = body, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyLarge)
        // An empty hint adds no Text, so no extra spacing appears under the body.
        if (hint.isNotEmpty()) {
            Text(text = hint, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** The rounded panel that holds a page's demo. */
@Composable
fun DemoStage(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    // clip runs before background so the fill gets rounded corners. padding comes after them, so
    // it insets the demo inside the panel instead of shrinking the panel.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(28.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f))
            .padding(16.dp),
        contentAlignment = Alignment.Center,
        content = content
    )
}

/** One dot per page; the current page's dot is wider and in the primary colour. */
@Composable
fun PageDots(current: Int) {
    // The dot at current is 20 dp wide and the others 8 dp; a current value outside 0 to 3
    // highlights none.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        repeat(ONBOARDING_PAGE_COUNT) { index ->
            val selected = index == current
            Box(
                modifier = Modifier
                    .size(width = if (selected) 20.dp else 8.dp, height = 8.dp)
                    .clip(CircleShape)
                    .background(
                        if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant
                    )
            )
        }
    }
}

/** Sample medication cards; each tap adds one to the card's count, as logging a dose would. */
@Composable
fun TapDemo(boxWidth: Dp) {
    // Holds one counter per sample medication, each starting at zero; the counters last only while
    // the demo stays in composition.
    val counts = remember { mutableStateListOf(*IntArray(sampleMeds.size).toTypedArray()) }
    // The three cards share the box width less 80 dp, kept within 72 to 140 dp. A 360 dp box gives
    // about 93 dp per card; a 200 dp box gives 40, raised to 72.
    val cardWidth = ((boxWidth - 80.dp) / sampleMeds.size).coerceIn(72.dp, 140.dp)
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        sampleMeds.forEachIndexed { index, med ->
            Card(
                onClick = { counts[index]++ },
                modifier = Modifier.width(cardWidth),
                colors = CardDefaults.cardColors(containerColor = med.color.copy(alpha = 0.18f))
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    Text(text = med.emoji, fontSize = 28.sp)
                    Text(
                        text = med.name,
                        style = MaterialTheme.typography.labelLarge,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // Reading the state list here recomposes the card when its count changes.
                    Text(
                        text = counts[index].toString(),
                        color = med.color,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
            }
        }
    }
}

/** The rhythm clock over a week of sample doses: one bar per hour. */
@Composable
fun WeekClockDemo(size: Dp, active: Boolean) {
    // Remembered, so the week of samples is built once, counted back from the day of first
    // composition.
    val entries = remember { sampleEntries(7) }
    // interactive follows active, so only the current page's clock is interactive.
    RhythmClock(entries = entries, size = size, interactive = active)
}

/** The rhythm clock over one day of sample doses: one dot per dose. */
@Composable
fun DayClockDemo(size: Dp, active: Boolean) {
    // One day gives three doses, all dated today.
    val entries = remember { sampleEntries(1) }
    RhythmClock(entries = entries, size = size, interactive = active)
}

/** The privacy facts, shown one after another while the page is the current one. */
@Composable
fun PrivacyDemo(active: Boolean) {
    // Each fact fades in over 300 ms, starting 120 ms after the one before (at 0, 120 and 240 ms),
    // and slides up from a third of its height below. No exit is given, so leaving the page hides
    // the facts with the default exit, and the entrance plays again on each visit.
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        privacyFacts.forEachIndexed { index, fact ->
            AnimatedVisibility(
                visible = active,
                enter = fadeIn(tween(300, delayMillis = index * 120)) + slideInVertically { it / 3 }
            ) {
                PrivacyFactRow(fact)
            }
        }
    }
}

@Composable
private fun PrivacyFactRow(privacyFact: PrivacyFact) {
    Row(horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier
                .size(44.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.primaryContainer),
            contentAlignment = Alignment.Center
        ) {
            // The icon has a null content description; the title text beside it names the fact.
            Icon(privacyFact.icon, contentDescription = null, tint = MaterialTheme.colorScheme.onPrimaryContainer)
        }
        Column {
            Text(
                text = stringResource(privacyFact.title),
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = stringResource(privacyFact.text),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
