// Stand-in for the debug drawer SDK's module type (the SDK is not served by the registries here):
// every item shown in the debug drawer is a BeagleModule.
package z5

interface BeagleModule
