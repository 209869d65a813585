package com.velvonex.pillmate2.data.local

import androidx.room.TypeConverter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Room column converters: a list of strings is stored as a JSON array such as ["a","b"].
 */
class Converters {
    @TypeConverter
    fun fromStringList(value: List<String>): String =
        Json.encodeToString(ListSerializer(String.serializer()), value)

    /**
     * The input must be a JSON array of strings, such as ["a","b"]. Any other input makes decoding
     * throw.
     */
    @TypeConverter
    fun toStringList(value: String): List<String> =
        Json.decodeFromString(ListSerializer(String.serializer()), value)
}
