/*
 * Three style choices for a PDF export; PdfExportConfig holds one and compares it by identity.
 */
package com.velvonex.pillmate2.ui.export;

public enum PdfStyleType {
    CLINICAL,
    PILLMATE,
    MINIMAL;
}
