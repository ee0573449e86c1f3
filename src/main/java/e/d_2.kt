package e

/** The short name MainActivity extends: androidx.appcompat's AppCompatActivity. */
typealias d_2 = androidx.appcompat.app.AppCompatActivity
