package androidx.databinding;

/**
 * What the data binding annotation processor (part of the Android Gradle Plugin) would generate
 * for this app: one getter per class whose binding adapters are instance methods. The project's
 * binding adapters are all static, so the interface has no members.
 */
public interface DataBindingComponent {
}
