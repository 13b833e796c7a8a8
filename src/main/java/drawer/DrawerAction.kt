package drawer

/** What the main screen's drawer is asked to do (MenuViewModel.drawerActionEvent). */
enum class DrawerAction { OPEN, CLOSE }
