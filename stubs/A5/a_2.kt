// Stand-in for the debug drawer SDK's logger contract (the SDK is not served by the registries
// here), under the minified name the app uses for it.
package A5

interface a_2
