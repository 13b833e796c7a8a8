// Stand-in for the Open Measurement service script (the SDK is not served here; its stand-in in stubs/android runs no script).
