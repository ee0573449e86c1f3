package b5

/** The short name MainActivity parses the observations with: Gson (its b is fromJson, see LibraryNames.kt). */
typealias h_2 = com.google.gson.Gson
