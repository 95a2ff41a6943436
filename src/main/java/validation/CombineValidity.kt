package validation

/**
 * Calls [onValidityChanged] with whether every field in [bags] meets its rules, now and each time
 * one of them changes. The fields are observed for as long as they live, so call it from the
 * owner of the fields (a view model) on the main thread.
 */
fun combineValidity(bags: Array<DisposableBag>, onValidityChanged: (Boolean) -> Unit) {
    bags.forEach { bag ->
        bag.textData().observeForever {
            onValidityChanged(bags.all { it.isValid() })
        }
    }
}
